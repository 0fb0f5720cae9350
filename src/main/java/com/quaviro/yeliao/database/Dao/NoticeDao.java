/*
 * Keeps at most one Notice in its box: adding clears the box first, and lookup returns the single
 * stored entry, or null when the box is empty.
 */
package com.quaviro.yeliao.database.Dao;

import com.quaviro.yeliao.database.Entity.Notice;

import io.objectbox.Box;

import java.util.List;

public class NoticeDao {

    private Box<Notice> mNoticeDao;

    public NoticeDao(Box<Notice> noticeDao){
        this.mNoticeDao=noticeDao;
    }

    public long addNotice(Notice notice){
        // The removal and the put are separate calls, so if put throws, the box is left empty.
        mNoticeDao.removeAll();
        return  mNoticeDao.put(notice);
    }

    public Notice findNotice(){
        List<Notice> noticeList=mNoticeDao.getAll();
        if (noticeList!=null&& noticeList.size()>0){
            return  noticeList.get(0);
        }else {
            return null;
        }
    }

    public void removeNotice(){
        mNoticeDao.removeAll();
    }
}
