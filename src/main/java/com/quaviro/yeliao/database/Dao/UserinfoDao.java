/*
 * Stores Userinfo entities in an ObjectBox box and looks one up by its Userid string.
 */
package com.quaviro.yeliao.database.Dao;

import com.quaviro.yeliao.database.Entity.Userinfo;
import com.quaviro.yeliao.database.Entity.Userinfo_;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public class UserinfoDao {

    private Box<Userinfo> mUserinfoDao;

    public UserinfoDao(Box<Userinfo> userinfoDao) {
        this.mUserinfoDao=userinfoDao;
    }

    public long addUser(Userinfo userinfo){
        // No lookup is made before put, so two objects with the same Userid can both be stored,
        // and findById then returns only the first of them.
        return  mUserinfoDao.put(userinfo);
    }

    public Userinfo  findById(String userid){
        // Uses an exact, case-sensitive match, so a Userid differing only in letter case returns
        // null.
        List<Userinfo> userinfoList=mUserinfoDao.query().equal(Userinfo_.Userid,userid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().find();
        if (userinfoList!=null&& userinfoList.size()>0){
            return  userinfoList.get(0);
        }else {
            return null;
        }
    }

}
