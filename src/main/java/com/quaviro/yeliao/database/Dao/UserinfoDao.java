package com.quaviro.yeliao.database.Dao;

import com.quaviro.yeliao.database.Entity.Userinfo;
import com.quaviro.yeliao.database.Entity.Userinfo_;

import io.objectbox.f;

import java.util.List;

public class UserinfoDao {

    private f<Userinfo> mUserinfoDao;

    public UserinfoDao(f<Userinfo> userinfoDao) {
        this.mUserinfoDao=userinfoDao;
    }

    public long addUser(Userinfo userinfo){
        return  mUserinfoDao.F(userinfo);
    }

    public Userinfo  findById(String userid){
        // Matched on Userinfo_.Userid. If several entries share it only the first is returned, and
        // no match gives null.
        List<Userinfo> userinfoList=mUserinfoDao.K().q(Userinfo_.Userid,userid).f().i();
        if (userinfoList!=null&& userinfoList.size()>0){
            return  userinfoList.get(0);
        }else {
            return null;
        }
    }

}
