/*
 * Holds image metadata as strings. Two getters turn their fields into typed values on every call:
 * getId parses an int and getIsDefault parses a boolean. The setters take raw strings and store
 * them unchanged.
 */
package com.bribera.bribera.models;

import java.io.Serializable;

public class Image implements Serializable
{

	public String attribution;

	public String attribution_url;

	public String extension;

	public String filename;

	public String id;

	public String is_default;

	public String getAttribution()
	{
		return this.attribution;
	}
	
	public String getAttribution_url()
	{
		return this.attribution_url;
	}

	public String getExtension()
	{
		return this.extension;
	}

	public String getFilename()
	{
		return this.filename;
	}

	/**
	 * Parses on each call, so a null or non-numeric id throws NumberFormatException here and not
	 * when it is set.
	 */
	public int getId()
	{
		return Integer.parseInt(this.id);
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case. So "1", "yes", null and
	 * empty all read as false.
	 */
	public boolean getIsDefault()
	{
		return Boolean.parseBoolean(this.is_default);
	}

	public void setAttribution(String attribution)
	{
		this.attribution = attribution;
	}
	
	public void setAttribution_url(String attribution_url)
	{
		this.attribution_url = attribution_url;
	}

	public void setExtension(String extension)
	{
		this.extension = extension;
	}

	public void setFilename(String filename)
	{
		this.filename = filename;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setIsDefault(String is_default)
	{
		this.is_default = is_default;
	}
}
