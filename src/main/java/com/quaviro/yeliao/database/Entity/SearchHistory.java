/*
 * One keyword per ObjectBox row, with the text column indexed so lookups by keyword avoid scanning
 * every row.
 */
package com.quaviro.yeliao.database.Entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

/**
 * 搜索历史，一条关键字一行。
 */
@Entity
public class SearchHistory {
    @Id
    public long id;
    @Index
    public String history;

    public SearchHistory() {
    }

    public SearchHistory(String history) {
        this.history = history;
    }

    public String getHistory() {
        return history;
    }
}
