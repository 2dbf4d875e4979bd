/*
 * Serializable pair of public strings, an id and a name, with plain accessors and a toString that
 * prints both, showing unset values as null.
 */
package com.tordelio.eatmubarak.models.category;

import java.io.Serializable;

public class Infos implements Serializable {

    public String idinfo;

    public String name;

    public String getIdinfo ()
    {
        return idinfo;
    }

    public String getName ()
    {
        return name;
    }

    public void setIdinfo (String idinfo)
    {
        this.idinfo = idinfo;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [idinfo = "+idinfo+", name = "+name+"]";
    }
}
