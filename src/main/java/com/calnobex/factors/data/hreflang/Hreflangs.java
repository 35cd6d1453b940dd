package com.calnobex.factors.data.hreflang;

import java.util.List;

// the hreflang alternate elements of a page
public class Hreflangs {

    private final List<SourceHreflang> data;

    public Hreflangs(List<SourceHreflang> data) {
        this.data = data;
    }

    public List<SourceHreflang> getData() {
        return data;
    }
}
