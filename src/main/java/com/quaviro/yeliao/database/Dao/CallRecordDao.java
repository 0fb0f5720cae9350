/*
 * Wraps a caller-supplied ObjectBox box of CallRecord entities to add records, fetch them by the
 * isComing flag, and delete a given list or everything.
 */
package com.quaviro.yeliao.database.Dao;

import com.quaviro.yeliao.database.Entity.CallRecord;
import com.quaviro.yeliao.database.Entity.CallRecord_;

import io.objectbox.Box;

import java.util.List;

public class CallRecordDao {

    private  Box<CallRecord> callRecordBox;

    public CallRecordDao(Box<CallRecord> callRecordBox){
        this.callRecordBox=callRecordBox;
    }

    /**
     * 添加一条通话记录
     */
    public  long addCallRecord(CallRecord callRecord){
        // put returns the entity's id. ObjectBox assigns one to a new record and overwrites the
        // existing record when an id is already set.
        return  callRecordBox.put(callRecord);
    }

    /**
     * 根据状态查询所有通话记录
     */
    public List<CallRecord> findByStatus(boolean isComing){
        // Builds a fresh query on each call. Results are sorted ascending by startTime, and an
        // empty list comes back when nothing matches.
        return  callRecordBox
                .query()
                .equal(CallRecord_.isComing,isComing)
                .order(CallRecord_.startTime)
                .build()
                .find();
    }

    public void delete(List<CallRecord> callRecordList){
        callRecordBox.remove(callRecordList);
    }

    public void deleteAll(){
        callRecordBox.removeAll();
    }
}
