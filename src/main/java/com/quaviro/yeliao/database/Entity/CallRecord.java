package com.quaviro.yeliao.database.Entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

/**
 * 通话记录。字段与 CallRecord_ / CallRecordCursor 一一对应，cursor 直接读写这些 public 字段。
 */
@Entity
public class CallRecord {
    @Id
    public long id;
    /** 通话开始时间（毫秒） */
    @Index
    public long startTime;
    /** true 为呼入，false 为呼出 */
    public boolean isComing;
    /** 接通时长 */
    public long activeTime;
    public String userid;
    public String username;
    public String header;
    public String sex;
    public String age;

    public CallRecord() {
    }
}
