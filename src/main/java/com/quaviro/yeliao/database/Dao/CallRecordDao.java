package com.quaviro.yeliao.database.Dao;

import com.quaviro.yeliao.database.Entity.CallRecord;
import com.quaviro.yeliao.database.Entity.CallRecord_;

import io.objectbox.f;

import java.util.List;

public class CallRecordDao {

    /**
     * Every method goes through the box given at construction, and that box is never checked for
     * null.
     */
    private  f<CallRecord> callRecordBox;

    public CallRecordDao(f<CallRecord> callRecordBox){
        this.callRecordBox=callRecordBox;
    }

    /**
     * 添加一条通话记录
     */
    public  long addCallRecord(CallRecord callRecord){
        return  callRecordBox.F(callRecord);
    }

    /**
     * 根据状态查询所有通话记录
     */
    public List<CallRecord> findByStatus(boolean isComing){
        // The flag is paired with CallRecord_.isComing, and startTime is the only other property
        // in this chain.
        return  callRecordBox
                .K()
                .t(CallRecord_.isComing,isComing)
                .a0(CallRecord_.startTime)
                .f()
                .i();
    }

    public void delete(List<CallRecord> callRecordList){
        callRecordBox.O(callRecordList);
    }

    public void deleteAll(){
        callRecordBox.T();
    }
}
