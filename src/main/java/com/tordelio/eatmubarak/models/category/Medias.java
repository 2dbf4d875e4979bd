/*
 * Serializable holder for an image URL, a thumbnail URL and a media type string. The media type
 * accessors are named getMediaType and setMediaType while the field stays media_type. toString
 * leaves thumburl out and labels media_type as mediaType.
 */
package com.tordelio.eatmubarak.models.category;

import java.io.Serializable;

public class Medias implements Serializable {

    public String imageurl;

    public String media_type;

    public String thumburl;

    public String getImageurl ()
    {
        return imageurl;
    }

    public String getMediaType ()
    {
        return media_type;
    }

    public String getThumburl ()
    {
        return thumburl;
    }

    public void setImageurl (String imageurl)
    {
        this.imageurl = imageurl;
    }

    public void setMediaType (String mediaType)
    {
        this.media_type = mediaType;
    }

    public void setThumburl (String thumburl)
    {
        this.thumburl = thumburl;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [imageurl = "+imageurl+", mediaType = "+media_type+"]";
    }
}
