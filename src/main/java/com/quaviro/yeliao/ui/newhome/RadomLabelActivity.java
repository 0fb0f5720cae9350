/*
 * Lets the user pick exactly three preference labels and three hobby labels before matching. The
 * presenter loads both groups into loadLabel, which fills two tag layouts capped at three
 * selections each and records each tag's key by position. On "go", it checks the selection counts
 * and the stored "Isauth" flag, joins the chosen keys with '#', and sends them through the
 * presenter. The presenter answers through loadFindMatch, which opens RadomFindActivity with the
 * match and closes this screen; failures come back through showError as a toast.
 */
package com.quaviro.yeliao.ui.newhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.FindMatchResponse;
import com.quaviro.yeliao.ui.newhome.presenter.RadomLabelPresenter;
import com.quaviro.yeliao.ui.newhome.view.RadomLabelView;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.FlowLayout.FlowLayout;
import com.quaviro.yeliao.wdiget.FlowLayout.TagAdapter;
import com.quaviro.yeliao.wdiget.FlowLayout.TagFlowLayout;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.meihu.PrefsUtils;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RadomLabelActivity extends UI implements RadomLabelView {
    private ImageView backBtn;
    private TagFlowLayout tagflowlayout1;
    private TagFlowLayout tagflowlayout2;
    /**
     * Map keys in display order: index i is the key of tag position i in tagflowlayout1, so
     * selected positions map straight back to keys.
     */
    private List<String> keyPreference;
    /**
     * Same position-to-key mapping for the hobby tags in tagflowlayout2.
     */
    private List<String> keyHobby;
    private RadomLabelPresenter mPresenter;
    private TextView tvGo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radom_label);
        backBtn = findViewById(R.id.back_btn);
        tagflowlayout1 = findViewById(R.id.tagflowlayout1);
        tagflowlayout2 = findViewById(R.id.tagflowlayout2);
        tvGo = findViewById(R.id.tv_go);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Set<Integer> keyFriendList = tagflowlayout1.getSelectedList();
                Set<Integer> keyHobbyList = tagflowlayout2.getSelectedList();
                // Both layouts cap selection at three, so passing this check means exactly three
                // picks in each group.
                if (keyFriendList.size() < 3 || keyHobbyList.size() < 3) {
                    ToastUtils.show(RadomLabelActivity.this, "请在偏好/爱好各选择3项");
                    return;
                }
                // Only a stored "Isauth" of "1" may submit; anything else shows the authentication
                // dialog and sends nothing.
                if (PrefsUtils.getString("Isauth").equals("1")) {
                    String key = "";
                    String value = "";
                    // The "value" string collects preference keys and "key" collects hobby keys;
                    // for example, positions 0, 2, 5 with keys "a", "c", "f" give "a#c#f#", in the
                    // set's iteration order rather than tap order.
                    for (Integer ins : keyFriendList) {
                        String val = keyPreference.get(ins) + "#";
                        value = value + val;
                    }
                    for (Integer ins : keyHobbyList) {
                        String val = keyHobby.get(ins) + "#";
                        key = key + val;
                    }
                    // Drops the trailing '#', turning "a#c#f#" into "a#c#f"; the count check above
                    // guarantees each string is non-empty here.
                    mPresenter.putLabel(value.substring(0, value.length() - 1), key.substring(0, key.length() - 1));
                } else {
                    DialogHelper.showDialogAuth(RadomLabelActivity.this, "为保障您的体验，需认证后匹配更加可靠");
                }
            }
        });
        // Created before getLabel so loadLabel has lists to append to whenever the presenter
        // answers.
        keyPreference = new ArrayList<>();
        keyHobby = new ArrayList<>();
        mPresenter = new RadomLabelPresenter(this);
        mPresenter.getLabel();
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void loadLabel(Map<String, String> keyPreferenceMap, Map<String, String> keyHobbyMap) {

        List<String> preferenceTexts = new ArrayList<>();
        Set<String> preferenceKeys = keyPreferenceMap.keySet();
        // Key and text are added in the same pass so their indexes line up; tag order follows
        // whatever order the supplied Map iterates in.
        for (String key : preferenceKeys) {
            keyPreference.add(key);
            preferenceTexts.add(keyPreferenceMap.get(key));
        }
        // The cap is set before the adapter so the selection limit applies from the first render.
        tagflowlayout1.setMaxSelectCount(3);
        tagflowlayout1.setAdapter(new TagAdapter<String>(preferenceTexts) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with attachToRoot false because the flow layout adds the returned view
                // itself.
                TextView tv = (TextView) LayoutInflater.from(RadomLabelActivity.this).inflate(R.layout.item_flow_label,
                        tagflowlayout1, false);
                tv.setText(s);
                return tv;
            }
        });
        List<String> hobbyTexts = new ArrayList<>();
        Set<String> hobbyKeys = keyHobbyMap.keySet();
        for (String key : hobbyKeys) {
            keyHobby.add(key);
            hobbyTexts.add(keyHobbyMap.get(key));
        }
        tagflowlayout2.setMaxSelectCount(3);
        tagflowlayout2.setAdapter(new TagAdapter<String>(hobbyTexts) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(RadomLabelActivity.this).inflate(R.layout.item_flow_label,
                        tagflowlayout2, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    @Override
    public void loadFindMatch(FindMatchResponse findMatchResponse) {
        Intent intent = new Intent(this, RadomFindActivity.class);
        intent.putExtra("match", findMatchResponse);
        startActivity(intent);
        finish();
    }
}
