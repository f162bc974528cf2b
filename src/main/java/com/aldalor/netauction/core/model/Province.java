/*
 * Holds a province id and name as Strings; the Table annotation from the project's database
 * package gives this class the name t_province.
 */
package com.aldalor.netauction.core.model;

import com.aldalor.framework.database.impl.finaldb.annotation.Table;

import java.io.Serializable;

@Table(name = "t_province")
public class Province implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
