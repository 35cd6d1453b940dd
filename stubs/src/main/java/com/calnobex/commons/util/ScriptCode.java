// Stand-in for the maker's commons library (not available): ISO 15924 script codes used in language tags.
package com.calnobex.commons.util;

public enum ScriptCode {
    Arab, Armn, Beng, Cyrl, Deva, Geor, Grek, Gujr, Guru, Hans, Hant, Hebr, Jpan, Khmr, Knda, Kore, Laoo, Latn, Mlym, Mong, Mymr, Orya, Sinh, Taml, Telu, Thaa, Thai, Tibt
}
