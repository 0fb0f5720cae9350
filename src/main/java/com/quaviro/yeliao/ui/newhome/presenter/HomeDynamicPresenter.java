/*
 * Wraps the home feed's server calls: loading followed or video posts, the greeting list and
 * recommended users, plus share, report, follow, unfollow, unlock and like. Each method builds a
 * JSON body, posts it through ApiClient and turns the reply into a HomeDynamicView callback or a
 * toast. JSONExceptions while building a body are only printed, and no method acts on the cached
 * reply. The view passed to the constructor is held for the presenter's whole life.
 */
package com.quaviro.yeliao.ui.newhome.presenter;

import com.quaviro.yeliao.bean.response.HomeDynamicResponse;
import com.quaviro.yeliao.bean.response.RecommendResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;
import com.quaviro.yeliao.ui.newhome.view.HomeDynamicView;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.BApplication;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 关注("follow") / 视频("video") 动态，以及动态上的分享、举报、关注、点赞、解锁
 */
public class HomeDynamicPresenter {

    private HomeDynamicView mView;
    /**
     * One Gson instance is reused for every response parse.
     */
    private Gson gson;

    public HomeDynamicPresenter(HomeDynamicView view) {
        this.mView = view;
        gson = new Gson();
    }

    /**
     * 每页 10 条，page 直接作为 offset 发送
     */
    public void getDynamic(String type, final int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("limit", "10");
            // Example: page 2 sends limit "10" and offset "2", both as strings.
            object.put("offset", "" + page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.HOME_DYNAMIC, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                HomeDynamicResponse response = null;
                try {
                    response = gson.fromJson(result, HomeDynamicResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply that fails to parse becomes an empty response, so the view still hears
                // back with the requested page.
                if (response == null) {
                    response = new HomeDynamicResponse();
                }
                mView.loadDynamic(page, response);
            }

            @Override
            protected void onError(String msg) {
                // Errors reach the view through showError without the page they belong to.
                mView.showError(msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    public void getChatList() {
        ApiClient.getInstance().post(mView, ApiUrls.CHAT_HI_LIST, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // Parsing is done by HomePushPresenter. Request errors are ignored here, so a
                // failed request calls nothing on the view.
                mView.loadChatList(HomePushPresenter.parseChatList(result));
            }

            @Override
            protected void onError(String msg) {
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    /**
     * 关注为空时的推荐用户
     */
    public void loadDefault() {
        ApiClient.getInstance().post(mView, ApiUrls.HOME_RECOMMEND, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                RecommendResponse response = null;
                try {
                    response = gson.fromJson(result, RecommendResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike getDynamic, a reply that fails to parse calls nothing on the view.
                if (response != null) {
                    mView.loadDefault(response);
                }
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    /**
     * 获取被分享人的分享图，成功后把完整地址交给 showShare
     */
    public void share(String userid) {
        JSONObject object = new JSONObject();
        try {
            object.put("userid", userid);
            object.put("category", "pic");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.SHARE_IMG, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // The reply body is taken as an image path and expanded to a full address by
                // UserManager.
                mView.showShare(UserManager.getInstance().getImageUrl(result));
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    /**
     * reason 为 "1".."5"
     */
    public void report(String reason, String userid) {
        JSONObject object = new JSONObject();
        try {
            object.put("touserid", userid);
            object.put("classid", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.REPORT, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // Success shows a toast through the application context instead of calling the
                // view.
                ToastUtils.show(BApplication.appContext, "举报成功");
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    public void follow(final String userid) {
        JSONObject object = new JSONObject();
        try {
            object.put("followedid", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.FOLLOW, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // Success reports only the user id back to the view.
                mView.followSuccess(userid);
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    public void unfollow(final String userid) {
        JSONObject object = new JSONObject();
        try {
            object.put("followedid", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.CANCEL_FOLLOW, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // Unfollowing reports success through the same followSuccess callback as follow.
                mView.followSuccess(userid);
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    /**
     * 解锁付费动态，扣费为 Rates；成功后本地余额同步扣减
     */
    public void unlock(final DiscoverBean bean, String id, final int position) {
        JSONObject object = new JSONObject();
        try {
            // The payee is the post author, so bean must carry user info. The cost sent is the
            // post's rates string, unchanged.
            object.put("touserid", bean.getUserinfo().getUserid());
            object.put("cost", bean.getRates());
            object.put("sceneid", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.UNLOCK, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                //更新余额
                try {
                    // Example: balance "100" and rates "30" store "70.0". If either string fails
                    // to parse, the balance is left as it was and lockSuccess is still called.
                    float yu = Float.parseFloat(UserManager.getInstance().getMoney()) - Float.parseFloat(bean.getRates());
                    UserManager.getInstance().setMoney(yu + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mView.lockSuccess(bean, position);
            }

            @Override
            protected void onError(String msg) {
                // Failure goes to lockError with the bean, not to showError, and the server
                // message is not passed on.
                mView.lockError(bean);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    /**
     * 点赞 / 取消点赞：touserid 动态作者，sceneid 动态id，likeType 为 "like" 或 "unlike"
     */
    public void like(final int position, String touserid, String sceneid, final String likeType) {
        JSONObject object = new JSONObject();
        try {
            object.put("touserid", touserid);
            object.put("sceneid", sceneid);
            object.put("mode", likeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.PRAISE, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // The view gets back the same likeType that was sent, so it knows which way to
                // change the row.
                mView.likeSuccess(likeType, position);
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }
}
