/*
 * Holds one DAO per table, all built on the same ObjectBox store, and offers save and load methods
 * that translate server response beans into entities. getInstance returns a shared instance and
 * builds a new one whenever the application's store object differs from the one the current
 * instance was made with. Notices are written both to their table and, in full, to a preference
 * string; removing a notice clears both.
 */
package com.quaviro.yeliao;

import com.quaviro.yeliao.bean.response.LoginSystemBean;
import com.quaviro.yeliao.bean.response.NoticeBean;
import com.quaviro.yeliao.database.Dao.CallRecordDao;
import com.quaviro.yeliao.database.Dao.NoticeDao;
import com.quaviro.yeliao.database.Dao.SearchHistoryDao;
import com.quaviro.yeliao.database.Dao.SystemDao;
import com.quaviro.yeliao.database.Dao.UserinfoDao;
import com.quaviro.yeliao.database.Entity.CallRecord;
import com.quaviro.yeliao.database.Entity.Notice;
import com.quaviro.yeliao.database.Entity.SearchHistory;
import com.quaviro.yeliao.database.Entity.SystemBean;
import com.quaviro.yeliao.database.Entity.Userinfo;

import java.util.List;

import io.objectbox.BoxStore;

/**
 * 本地数据库入口（ObjectBox），各表的读写都经过 database/Dao。
 * store 由 BApplication.getBoxStore() 在第一次使用时打开。
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    /**
     * Kept so getInstance can compare it by reference against the application's current store.
     */
    private final BoxStore store;

    private final SystemDao systemDao;
    private final NoticeDao noticeDao;
    private final UserinfoDao userinfoDao;
    private final SearchHistoryDao searchHistoryDao;
    private final CallRecordDao callRecordDao;

    private DatabaseManager(BoxStore boxStore) {
        store = boxStore;
        // Every DAO gets its Box from this one store, so all tables share its lifetime.
        systemDao = new SystemDao(boxStore.boxFor(SystemBean.class));
        noticeDao = new NoticeDao(boxStore.boxFor(Notice.class));
        userinfoDao = new UserinfoDao(boxStore.boxFor(Userinfo.class));
        searchHistoryDao = new SearchHistoryDao(boxStore.boxFor(SearchHistory.class));
        callRecordDao = new CallRecordDao(boxStore.boxFor(CallRecord.class));
    }

    public static synchronized DatabaseManager getInstance() {
        // 每个应用实例有自己的 store
        if (instance == null || instance.store != BApplication.instance.getBoxStore()) {
            instance = new DatabaseManager(BApplication.instance.getBoxStore());
        }
        return instance;
    }

    /* ---------------- 系统配置（登录下发的 System） ---------------- */

    public void saveSystem(LoginSystemBean bean) {
        // A fresh entity is built on every save; when the nested quietly or checkkey objects are
        // null, their columns keep Java defaults.
        SystemBean system = new SystemBean();
        system.setShield(bean.getShield());
        system.setYebinyun(bean.getYebinyun());
        system.setPutgift(bean.getPutgift());
        system.setPutshop(bean.getPutshop());
        if (bean.getQuietly() != null) {
            system.setQuietlyNews(bean.getQuietly().getNews());
            system.setQuietlyPhoto(bean.getQuietly().getPhoto());
        }
        system.setChattime(bean.getChattime());
        system.setOrdertime(bean.getOrdertime());
        if (bean.getCheckkey() != null) {
            system.setCheckkeyStatus(bean.getCheckkey().getStatus());
            system.setCheckkeySecretid(bean.getCheckkey().getSecretid());
            system.setCheckkeySecretkey(bean.getCheckkey().getSecretkey());
            system.setCheckkeyTextid(bean.getCheckkey().getTextid());
            system.setCheckkeyImageid(bean.getCheckkey().getImageid());
        }
        system.setChattips(bean.getChattips());
        system.setGoddesspower(bean.getGoddesspower());
        system.setGoddessown(bean.getGoddessown());
        // 敏感词列表以逗号拼接保存
        if (bean.getKeywords() != null) {
            // For keywords a, b and c the stored string is "a,b,c". An empty list stores an empty
            // string, and a null list leaves the column unset.
            StringBuilder sb = new StringBuilder();
            for (String word : bean.getKeywords()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(word);
            }
            system.setKeywords(sb.toString());
        }
        systemDao.addSystem(system);
    }

    public SystemBean getSystem() {
        return systemDao.findSystem();
    }

    /* ---------------- 公告 ---------------- */

    public void saveNotice(NoticeBean bean) {
        // Only title, message, button and target have columns in the table.
        Notice notice = new Notice();
        notice.setTitle(bean.getTitle());
        notice.setMessgae(bean.getMessgae());
        notice.setButton(bean.getButton());
        notice.setTarget(bean.getTarget());
        noticeDao.addNotice(notice);
        // 版本、强制升级、方式与下载地址不在 Notice 表里，整条公告另存一份给主界面
        com.meihu.PrefsUtils.putString("notice_json", new com.google.gson.Gson().toJson(bean));
    }

    public void removeNotice() {
        noticeDao.removeNotice();
        // The preference is set to an empty string rather than removed, so readers see "" after a
        // removal.
        com.meihu.PrefsUtils.putString("notice_json", "");
    }

    public Notice getNotice() {
        return noticeDao.findNotice();
    }

    /* ---------------- 用户资料缓存 ---------------- */

    /** 按 Userid 更新，已存在则覆盖原记录 */
    public void saveUserinfo(Userinfo userinfo) {
        // The lookup is by userid, and copying the stored id onto the new object makes the put
        // replace that row. With an old row of id 7, the new object also gets id 7 and overwrites
        // it; with no old row, a new row is added.
        Userinfo old = userinfoDao.findById(userinfo.getUserid());
        if (old != null) {
            userinfo.id = old.id;
        }
        userinfoDao.addUser(userinfo);
    }

    public Userinfo getUserinfo(String userid) {
        return userinfoDao.findById(userid);
    }

    /* ---------------- 搜索历史 ---------------- */

    public List<SearchHistory> getSearchHistory() {
        return searchHistoryDao.loadAll();
    }

    /** 同一关键字只保留一条 */
    public void addSearchHistory(String history) {
        // The keyword text is the lookup key, so adding "cat" twice keeps one row.
        if (searchHistoryDao.findById(history) == null) {
            searchHistoryDao.addHistory(new SearchHistory(history));
        }
    }

    public void deleteSearchHistory(String history) {
        if (searchHistoryDao.findById(history) != null) {
            searchHistoryDao.delete(history);
        }
    }

    /* ---------------- 通话记录 ---------------- */

    /** 通话结束时由通话界面写入 */
    public long addCallRecord(CallRecord callRecord) {
        // Returns whatever CallRecordDao.addCallRecord returns.
        return callRecordDao.addCallRecord(callRecord);
    }

    /** isComing: true 呼入，false 呼出 */
    public List<CallRecord> getCallRecords(boolean isComing) {
        return callRecordDao.findByStatus(isComing);
    }

    public void deleteCallRecords(boolean isComing) {
        // Deletes every record of one direction in a single call, using the same query that
        // getCallRecords runs.
        callRecordDao.delete(callRecordDao.findByStatus(isComing));
    }
}
