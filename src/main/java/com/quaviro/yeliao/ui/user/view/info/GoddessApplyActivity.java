/*
 * Shows the checklist a user completes before applying, and submits the application. Each onResume
 * posts the user id to the check endpoint. The reply fills person, vauthen and photo, labels their
 * rows through setPerson, setVauthen and setPhoto, and stores the ability JSON in the field and in
 * preferences. Tapping the chat-ability row passes that JSON to GoddessAbilityActivity, and its
 * result sets abilityId and abilityText in onActivityResult. getGoddessSumit sends abilityId only
 * when each status string equals "1". A success stores "Goddesstatus" as "2", and onResume then
 * shows the under-review panel, which hides every row and button.
 */
package com.quaviro.yeliao.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.view.photo.PhotoGridActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;

import org.json.JSONObject;

public class GoddessApplyActivity extends UI implements  View.OnClickListener {
    /**
     * Request code that onActivityResult matches to pick up the ability chosen in
     * GoddessAbilityActivity.
     */
    public static final int REQUEST_CODE_ABILITY = 1001;

    private ImageView back_btn;
    private TextView personal_text,photo_text,tv_title,video_auth_text,success_text;
    private TextView btn_ok,review_chat_text;
    private RelativeLayout rl_personal,rl_photo,rl_video_auth,rl_review_chat,success_layout;
    private LinearLayout up_layout;

    /**
     * Raw status strings from the check reply. getGoddessSumit compares these strings, not the
     * parsed ints, against "1", so they stay null until a check succeeds and submission is refused
     * until then.
     */
    private String person;
    private String vauthen;
    private String photo;
    /**
     * Parsed copies of the same statuses, used only to choose the row labels.
     */
    private int personCheck;
    private int vauthenCheck;
    private int photoCheck;
    /**
     * Ability JSON, seeded from the "key_chat_ability" preference in onCreate and replaced by
     * every successful check; an empty value makes getGoddessSumit stop with the checking-data
     * toast.
     */
    private String abilityJson = "";
    /**
     * Chosen ability id and label, seeded from preferences and replaced in onActivityResult;
     * abilityId must be non-empty for a submission to be sent.
     */
    private String abilityId = "";
    private String abilityText = "";
    /**
     * Launches the screen from any context with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GoddessApplyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_apply);

        up_layout=findViewById(R.id.up_layout);
        back_btn=findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        tv_title=findViewById(R.id.tv_title);
        rl_personal=findViewById(R.id.rl_personal);
        rl_photo=findViewById(R.id.rl_photo);
        rl_video_auth=findViewById(R.id.rl_video_auth);
        rl_review_chat=findViewById(R.id.rl_review_chat);
        personal_text=findViewById(R.id.personal_text);
        photo_text=findViewById(R.id.photo_text);
        video_auth_text=findViewById(R.id.video_auth_text);
        review_chat_text=findViewById(R.id.review_chat_text);
        btn_ok=findViewById(R.id.btn_ok);
        rl_personal.setOnClickListener(this);
        rl_photo.setOnClickListener(this);
        rl_video_auth.setOnClickListener(this);
        rl_review_chat.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        success_layout=findViewById(R.id.success_layout);
        success_text=findViewById(R.id.success_text);
        // Until the first check reply lands, the ability screen receives this cached value from an
        // earlier visit.
        abilityJson = PrefsUtils.getString("key_chat_ability","");

        abilityId = PrefsUtils.getString("goddesability_id");
        abilityText = PrefsUtils.getString("goddesability");
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity before teardown.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return from the edit, album and auth screens, so the rows reflect changes
        // made there.
        getGoddessCheck(UserManager.getInstance().getUserId());
        // A stored "2" comes from an earlier successful submission, and the panel is shown from
        // this local value without waiting for the check reply.
        String Goddesstatus=PrefsUtils.getString("Goddesstatus");
        if("2".equals(Goddesstatus))
        {
            success_layout.setVisibility(View.VISIBLE);
            success_text.setText("审核中");
            tv_title.setText("审核中");
            up_layout.setVisibility(View.GONE);
            back_btn.setVisibility(View.GONE);
            btn_ok.setVisibility(View.GONE);
            rl_personal.setVisibility(View.GONE);
            rl_photo.setVisibility(View.GONE);
            rl_video_auth.setVisibility(View.GONE);
            rl_review_chat.setVisibility(View.GONE);
        }

    }

    public void getGoddessCheck(String userId)
    {
        try{
            JSONObject jsonObject = new JSONObject();
            // Only the user id is posted. The reply is parsed as a JSON object whose fields are
            // read with optString, so a missing field yields an empty string.
            jsonObject.put("userid",userId);
            ApiClient.getInstance().post(this, ApiUrls.GODDESS_CHECK_URL, jsonObject, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    try{
                        JSONObject json = new JSONObject(response);
                        Logger.getInstance().log(" onSuccess   : " + json.toString());
                        person=json.optString("person");
                        // optString does not return null, so the empty check is the one that
                        // matters: an empty field leaves the old label and int untouched. A
                        // non-numeric value throws in parseInt, and the catch skips the rest of
                        // the reply, including the ability JSON.
                        if(person!=null&&!"".equals(person))
                        {
                            personCheck=Integer.parseInt(person);
                            setPerson(personCheck);
                        }
                        vauthen=json.optString("vauthen");
                        if(vauthen!=null&&!"".equals(vauthen))
                        {
                            vauthenCheck=Integer.parseInt(vauthen);
                            setVauthen(vauthenCheck);
                        }
                        photo=json.optString("photo");
                        if(photo!=null&&!"".equals(photo))
                        {
                            photoCheck=Integer.parseInt(photo);
                            setPhoto(photoCheck);
                        }

                        // The ability label comes from the locally chosen ability, not from the
                        // reply, so a pick made this session survives the refresh that follows
                        // onActivityResult.
                        if(!StringUtils.isEmpty(abilityText))
                        {
                            review_chat_text.setText(abilityText);
                        }else{
                            review_chat_text.setText("去完成");
                        }
                        // Persisted so the next onCreate can seed abilityJson; an absent field
                        // stores an empty string, which blocks submission.
                        abilityJson = json.optString("ability");
                        PrefsUtils.putString("key_chat_ability",abilityJson);
                        Logger.getInstance().log("ability : " + abilityJson);
                    } catch (Exception e) {
                    }
                }

                @Override
                protected void onCache(String response) {

                }

                @Override
                protected void onError(String errorMsg) {
                    // On failure the result is only logged, and the rows keep their previous
                    // labels.
                    Logger.getInstance().log("onException errorMsg:" + errorMsg);
                }
            });
        }catch (Exception e)  {
            e.printStackTrace();
        }
    }

    public void getGoddessSumit()
    {
        try{
            // The checks run in order and stop at the first failure, so only one toast shows. For
            // example, with person "1" and vauthen "0" only the real-name message appears. Each
            // status passes only as "1"; "0", "2" and "3" all stop here.
            if(abilityJson==null||"".equals(abilityJson))
            {
                ToastUtils.show(this,"正在检测数据...");
                return;
            }
            if(person==null||!"1".equals(person)) {
                ToastUtils.show(this,"您的个人资料还不完善哦");
                return;
            }
            if(vauthen==null||!"1".equals(vauthen)) {
                ToastUtils.show(this,"您还没有实名认证哦");
                return;
            }
            if(photo==null||!"1".equals(photo)) {
                ToastUtils.show(this,"您还没有上传相册哦");
                return;
            }
            if(abilityId==null||"".equals(abilityId)) {
                ToastUtils.show(this,"您还没有选择聊天能力哦");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            if(abilityId!=null)
            {
                jsonObject.put("abilityid",abilityId);
            }
            ApiClient.getInstance().post(this, ApiUrls.GODDESS_SUBMIT_URL, jsonObject, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    // The flag is stored first, so later visits open straight into the panel
                    // through onResume.
                    PrefsUtils.putString("Goddesstatus", "2");
                    success_layout.setVisibility(View.VISIBLE);
                    success_text.setText("审核中");
                    tv_title.setText("审核中");
                    up_layout.setVisibility(View.GONE);
                    back_btn.setVisibility(View.GONE);
                    btn_ok.setVisibility(View.GONE);
                    rl_personal.setVisibility(View.GONE);
                    rl_photo.setVisibility(View.GONE);
                    rl_video_auth.setVisibility(View.GONE);
                    rl_review_chat.setVisibility(View.GONE);
                }

                @Override
                protected void onError(String errorMsg) {
                    // The server message is always toasted, whether or not it matches below.
                    ToastUtils.show(GoddessApplyActivity.this,errorMsg);
                    // the server may report an already submitted application as an error
                    if(errorMsg!=null&&(errorMsg.contains("提交成功") || errorMsg.contains("审核中") || errorMsg.contains("正在审核") ))
                    {
                        PrefsUtils.putString("Goddesstatus", "2");
                        success_layout.setVisibility(View.VISIBLE);
                        success_text.setText("审核中");
                        tv_title.setText("审核中");
                        up_layout.setVisibility(View.GONE);
                        back_btn.setVisibility(View.GONE);
                        btn_ok.setVisibility(View.GONE);
                        rl_personal.setVisibility(View.GONE);
                        rl_photo.setVisibility(View.GONE);
                        rl_video_auth.setVisibility(View.GONE);
                        rl_review_chat.setVisibility(View.GONE);
                    }
                }

                @Override
                protected void onCache(String response) {

                }
            });
        }catch (Exception e)  {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code is handled. A return with no data intent keeps the previous
        // choice; any returned intent replaces both values, with null where an extra is absent.
        if (requestCode == REQUEST_CODE_ABILITY) {
            if (data == null) {
                return;
            }

            abilityId = data.getStringExtra("abilityId");
            abilityText = data.getStringExtra("abilityText");
            review_chat_text.setText(abilityText);
            Logger.getInstance().log(
                    "onActivityResult abilityId :" + abilityId + "   abilityText:" + abilityText);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.rl_personal:
                EditPersonalAct.startEditPersonalAct(this);
                break;
            case R.id.rl_photo:
                PhotoGridActivity.startPhotoGridActivity(this, UserManager.getInstance().getUserId());
                break;
            case R.id.rl_video_auth:
                // Auth state is read from the "Isauth" preference, not from the check reply: "0"
                // or "3" opens AuthActivity, "1" and "2" only show a toast, and any other value
                // does nothing.
                String isauth= PrefsUtils.getString("Isauth");
                if("0".equals(isauth)||"3".equals(isauth))
                {
                    startActivity(new Intent(this, AuthActivity.class));
                }else if ("1".equals(isauth)) {
                    ToastUtils.show(this,"你已经认证成功！");
                } else if("2".equals(isauth))
                {
                    ToastUtils.show(this,"认证中！");
                }
                break;
            case R.id.rl_review_chat:
                Intent intent = new Intent(this, GoddessAbilityActivity.class);
                // Passes the current ability JSON, which is the cached value, or empty, if no
                // check has succeeded yet.
                intent.putExtra("abilityJson", abilityJson);
                startActivityForResult(intent, REQUEST_CODE_ABILITY);
                break;
            case R.id.btn_ok:
                getGoddessSumit();
                break;
            case R.id.back_btn:
                finish();
                break;

        }
    }

    /**
     * Maps a status of 0 to 3 to a row label; values outside that range leave the label unchanged.
     */
    private void setPerson(int Person)
    {
        switch (Person)
        {
            case 0:
                personal_text.setText("去完成");
                break;
            case 1:
                personal_text.setText("已完成");
                break;
            case 2:
                personal_text.setText("未通过");
                break;
            case 3:
                personal_text.setText("已通过");
                break;
        }
    }

    /**
     * Same mapping as setPerson, applied to the album row.
     */
    private void setPhoto(int Photo)
    {
        switch (Photo)
        {
            case 0:
                photo_text.setText("去完成");
                break;
            case 1:
                photo_text.setText("已完成");
                break;
            case 2:
                photo_text.setText("未通过");
                break;
            case 3:
                photo_text.setText("已通过");
                break;
        }
    }

    /**
     * Same mapping as setPerson, applied to the real-name row.
     */
    private void setVauthen(int Vauthen)
    {
        switch (Vauthen)
        {
            case 0:
                video_auth_text.setText("去完成");
                break;
            case 1:
                video_auth_text.setText("已完成");
                break;
            case 2:
                video_auth_text.setText("未通过");
                break;
            case 3:
                video_auth_text.setText("已通过");
                break;
        }
    }

}
