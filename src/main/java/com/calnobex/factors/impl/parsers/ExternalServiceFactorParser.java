package com.calnobex.factors.impl.parsers;

import com.calnobex.factors.SearchEngineFactorType;

// a parser that asks an outside service about the page
public abstract class ExternalServiceFactorParser<T extends Comparable> extends SingleFactorParser<T> {

	private String factorServiceDomain;

	public ExternalServiceFactorParser(SearchEngineFactorType<T> type) {
		super(type);
	}

	// base address of the outside services, from the caller's settings
	public void setFactorServiceDomain(String factorServiceDomain) {
		this.factorServiceDomain = factorServiceDomain;
	}

	protected String getFactorServiceDomain() {
		return factorServiceDomain;
	}
}
