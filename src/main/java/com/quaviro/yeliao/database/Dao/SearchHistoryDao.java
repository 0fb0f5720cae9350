/*
 * Stores search history entries in an ObjectBox box and finds or deletes them by their history
 * text. addHistory does no duplicate check, so the same text can be stored more than once.
 */
package com.quaviro.yeliao.database.Dao;

import com.quaviro.yeliao.database.Entity.SearchHistory;
import com.quaviro.yeliao.database.Entity.SearchHistory_;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public class SearchHistoryDao {

    private  Box<SearchHistory> mSearchHistoryDao;

    public SearchHistoryDao(Box<SearchHistory> dao) {
        this.mSearchHistoryDao = dao;
    }

    public  long addHistory(SearchHistory searchHistory){
        return  mSearchHistoryDao.put(searchHistory);
    }

    public  List<SearchHistory> loadAll(){
        return  mSearchHistoryDao.query().build().find();
    }

    public   SearchHistory findById(String id){
        // Matches the history property case-sensitively against the given string. When there are
        // duplicates, only the first match is returned.
        List<SearchHistory> searchHistoryList=mSearchHistoryDao.query().equal(SearchHistory_.history,id, QueryBuilder.StringOrder.CASE_SENSITIVE).build().find();
        if (searchHistoryList!=null&& searchHistoryList.size()>0){
            return  searchHistoryList.get(0);
        }else {
            return null;
        }
    }

    public  void  delete(String id){
       // Only one matching entry is removed per call, so any duplicates remain.
       SearchHistory history=findById(id);
       if (history!=null){
           mSearchHistoryDao.remove(history);
       }
    }
}
