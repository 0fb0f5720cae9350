/*
 * Stores one string, dynamicid, under a keyid that the caller may set itself, since the id is
 * assignable.
 */
package com.quaviro.yeliao.database.Entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class Dynamic {
    @Id(assignable = true)
    public long keyid;
    public Dynamic(){
    }
    public Dynamic(String id){
        dynamicid=id;
    }

    public String dynamicid;
}
