/*
 * Keeps at most one SystemBean: addSystem empties the box before putting the new one, and
 * findSystem returns that entry, or null when none is stored. There is no remove method here.
 */
package com.quaviro.yeliao.database.Dao;

import com.quaviro.yeliao.database.Entity.SystemBean;

import io.objectbox.Box;

import java.util.List;

public class SystemDao {

    private Box<SystemBean> mSystemDao;

    public SystemDao(Box<SystemBean> systemDao){
        this.mSystemDao=systemDao;
    }

    public long addSystem(SystemBean system){
        mSystemDao.removeAll();
        return  mSystemDao.put(system);
    }

    public SystemBean findSystem(){
        List<SystemBean> systemBeanList= mSystemDao.getAll();
        if (systemBeanList!=null&& systemBeanList.size()>0){
            return  systemBeanList.get(0);
        }else {
            return null;
        }
    }
}
