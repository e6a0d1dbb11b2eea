/*
 * Holds one comment as four plain strings with matching getters and setters. The created value is
 * stored and returned as given; no date parsing is done.
 */
package com.bribera.bribera.models;

import java.io.Serializable;

public class Comment implements Serializable
{

	/**
	 * Public like the other fields, so callers can read or write it directly and bypass the
	 * accessors.
	 */
	public String comment;

	public String created;

	public String name;

	public String profile_picture_url;

	public String getComment()
	{
		return this.comment;
	}

	public String getCreated()
	{
		return this.created;
	}

	public String getName()
	{
		return this.name;
	}

	public String getProfilePictureUrl()
	{
		return this.profile_picture_url;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public void setCreated(String created)
	{
		this.created = created;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setProfilePictureUrl(String profile_picture_url)
	{
		this.profile_picture_url = profile_picture_url;
	}
}
