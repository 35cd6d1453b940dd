package com.calnobex.factors.data.googlepagespeed.item;

// an item of a page speed audit's savings; the audit's callers read none of its values
public class TotalWastedBytesItem {
}
