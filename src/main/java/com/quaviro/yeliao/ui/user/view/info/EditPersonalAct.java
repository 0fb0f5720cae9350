/*
 * Shows the signed-in user's profile and lets them edit the avatar, voice signature, nickname,
 * job, text signature, city, height, birthday, chat ability and real-name verification. onCreate
 * builds the views and asks InfoPresenter for the user's info; loadUserInfo then fills every row
 * and caches some fields in preferences. City, height, birthday and ability go through
 * editPersonal, which posts one key to EDIT_USER_INFO and changes the row only on success. Name,
 * job, sign and verification open child screens, whose results come back through onActivityResult.
 * The avatar runs from the picker through onActivityResult to sendPersonalHeader, and the
 * recording dialog drives startAudioecord, playAudioRecord and editPersonalVoice, which share
 * mediaRecorder, mediaPlayer and audioFile until onDestroy releases them.
 */
package com.quaviro.yeliao.ui.user.view.info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.UserResponse;
import com.quaviro.yeliao.database.Entity.Userinfo;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.presenter.InfoPresenter;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.DateUtils;
import com.quaviro.yeliao.utils.FileUtil;
import com.quaviro.yeliao.utils.StorageUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.permission.PermissionCallback;
import com.quaviro.yeliao.utils.permission.PermissionUtils;
import com.quaviro.yeliao.wdiget.CityWheelView.ChangeAddressPopwindow;
import com.quaviro.yeliao.wdiget.GifView;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.quaviro.yeliao.wdiget.dialog.CustomDialog;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.quaviro.yeliao.wdiget.popupwindow.WheelSelectPopupWindow;
import com.quaviro.yeliao.wdiget.popupwindow.WheelonePopupWindow;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.DensityUtils;
import com.meihu.ImageAuditHelper;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EditPersonalAct extends Activity implements View.OnClickListener, IUserInfoView {
	private ImageView back_btn;
	private LinearLayout ll_top;
	private RelativeLayout edit_proving,edit_name, edit_job, edit_sign, edit_address,
			edit_height, edit_birthday, edit_header,rl_chat_ability;
	private InfoPresenter presenter ;
	private TextView proving_txt,txt_name, txt_job, txt_sign, txt_adress, txt_height, txt_birthday,txt_chat_ability;
	private String name;
	/**
	 * showWheelView sets year, month and day from the picker. editPersonal's birthday success
	 * branch derives age from year alone, and left returns age to the caller.
	 */
	private int year, month, day,age;
	private ImageView proving_icon,voice_out,voice_get;
	private GifView voice_on;
	private TextView voice_no;
	private WheelSelectPopupWindow wheel;
	private WheelonePopupWindow wheel_one;
	private RoundedImageView img_personal;
	/**
	 * filepath is the compressed avatar file chosen in the picker. soundPath is the full
	 * voice-signature URL built by loadUserInfo and played from voice_out.
	 */
	private String filepath,soundPath;
	/**
	 * REQUEST_CODE_NAME is shared by the name, job and sign editors. onActivityResult tells them
	 * apart by result code: RESULT_OK for name, 3 for job and 4 for sign.
	 */
	public final static int REQUEST_CODE_FACE = 12;
	public final static int REQUEST_CODE_NAME = 10;
	public final static int REQUEST_CODE_ABILITY = 3;
	private MediaRecorder mediaRecorder;
	private File audioFile;
	private MediaPlayer mediaPlayer;
	/**
	 * This is false while recording. The first audio_stop press sets it to true and ends the
	 * recording, and later presses stop playback instead.
	 */
	private boolean isPlayAudioRecord = false;
	private String abilityId;//女神能力ID
	/**
	 * editPersonal sends abilityId to the server. On success it stores this text in preferences
	 * under goddesability, and loadUserInfo reads it back from there.
	 */
	private String abilityText;//女神能力文本
	/**
	 * Assigned in onCreate. Listeners use it for toasts and cast it to Activity for the picture
	 * picker.
	 */
	private Context mContext;
	/**
	 * A single background thread used to delay the avatar refresh three seconds after a successful
	 * upload.
	 */
	private ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();

	/**
	 * onDestroy unregisters it and clears it when it is set.
	 */
	private BroadcastReceiver receiver;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};
	/**
	 * Looks up every row and hooks most of them to onClick. The two voice icons get their own
	 * listeners, so that play and stop toggle which icon is visible.
	 */
	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);

		edit_header = (RelativeLayout) findViewById(R.id.edit_header);
		edit_header.setOnClickListener(this);
		img_personal = (RoundedImageView) findViewById(R.id.img_personal);
		// The corner radius is 50dp, which shows the avatar as a circle when its view is 100dp
		// square.
		img_personal.setCornerRadius(DensityUtils.dp2px(50));
		img_personal.setScaleType(ImageView.ScaleType.CENTER_CROP);

		edit_proving = (RelativeLayout) findViewById(R.id.edit_proving);
		// For one build channel the verification row is hidden. Its click listener is still
		// attached but cannot be reached.
		if("liqu".equals(BApplication.channelName)){
			edit_proving.setVisibility(View.GONE);
		}
		proving_icon = (ImageView) findViewById(R.id.proving_icon);
		proving_txt = (TextView) findViewById(R.id.proving_txt);

		voice_on = (GifView) findViewById(R.id.voice_on);
		voice_out = (ImageView) findViewById(R.id.voice_out);
		voice_get = (ImageView) findViewById(R.id.voice_get);
		voice_no = (TextView) findViewById(R.id.voice_no);
		voice_get.setOnClickListener(this);
		edit_proving.setOnClickListener(this);
		voice_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is nothing to play until loadUserInfo has set soundPath from the server's
				// voice signature.
				if (!StringUtils.isEmpty(soundPath)){
					loadMedia(soundPath);
				}
			}
		});
		voice_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This runs on the main thread through mHandler. It stops and releases the current
				// player, then swaps the animated icon back to the play icon; when no player
				// exists, nothing changes.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mediaPlayer != null) {
							if (mediaPlayer.isPlaying()) {
								mediaPlayer.pause();
							}
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = null;
							voice_out.setVisibility(View.VISIBLE);
							voice_on.setVisibility(View.GONE);
						}
					}
				});
			}
		});
		rl_chat_ability = (RelativeLayout)findViewById(R.id.rl_chat_ability);
		txt_chat_ability = (TextView)findViewById(R.id.txt_chat_ability);
		rl_chat_ability.setOnClickListener(this);

		edit_name = (RelativeLayout) findViewById(R.id.edit_name);
		edit_name.setOnClickListener(this);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_name.setTextSize(13);

		edit_job = (RelativeLayout) findViewById(R.id.edit_job);
		edit_job.setOnClickListener(this);
		txt_job = (TextView) findViewById(R.id.txt_job);

		edit_sign = (RelativeLayout) findViewById(R.id.edit_sign);
		edit_sign.setOnClickListener(this);
		txt_sign = (TextView) findViewById(R.id.txt_sign);

		edit_address = (RelativeLayout) findViewById(R.id.edit_address);
		edit_address.setOnClickListener(this);
		txt_adress = (TextView) findViewById(R.id.txt_adress);

		edit_height = (RelativeLayout) findViewById(R.id.edit_height);
		edit_height.setOnClickListener(this);
		txt_height = (TextView) findViewById(R.id.txt_height);

		edit_birthday = (RelativeLayout) findViewById(R.id.edit_birthday);
		edit_birthday.setOnClickListener(this);
		txt_birthday = (TextView) findViewById(R.id.txt_birthday);

	}

	/**
	 * Plays back the last local recording. Resetting the recorder first ends any recording still
	 * in progress, so the file is complete before the player reads it.
	 */
	private void playAudioRecord() {
		try {
			if (mediaRecorder != null) {
				mediaRecorder.reset();
			}
			if (audioFile != null && audioFile.exists()) {
				Logger.getInstance().log("playAudioRecord 录音文件 : " + audioFile);
				// The earlier player is released before a new one is made, so only one player
				// holds the audio device.
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(audioFile.getAbsolutePath());
				// prepare is synchronous here because the source is a local file, which lets start
				// follow it immediately.
				mediaPlayer.prepare();
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						Logger.getInstance().log(">>>>>>>>>录音播放完毕");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks for microphone and storage permissions and shows an explanatory tip. Only when they are
	 * granted does it start a new recording into a new temp .amr file; a denial does nothing.
	 */
	private void startAudioecord() {
		String[] permiss = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO
		};
		String title = "麦克风与存储权限";
		String top = "提示";
		String appName = AppUtils.getAppName(this);
		String msg = appName + "需要使用麦克风与存储权限，以便正常录制个性语音签名与存储语音功能。";
		String cancel = "取消";
		String confirm = "设置";
		PermissionUtils.PermissionTip permissionTip = new PermissionUtils.PermissionTip(title, top, msg, cancel, confirm);
		PermissionUtils.requestPermissions(EditPersonalAct.this, new PermissionCallback() {
			@Override
			public void permissionGranted(@NonNull String[] permissions) {
				try {
					// 开始录音
					if (!StorageUtil.isExternalStorageExist()) {
						Toast.makeText(EditPersonalAct.this, "SD不存在，不正常录音！！", Toast.LENGTH_SHORT).show();
					} else {
						// MediaRecorder needs this order: source, output format, encoder, output
						// file, prepare, start. Moving a step throws IllegalStateException, which
						// the catch below reports with a toast.
						if (mediaRecorder != null) {
							// Any earlier recorder is released before it is replaced, so its
							// native resources are not held twice.
							mediaRecorder.release();
						}
						mediaRecorder = new MediaRecorder();
						mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);       // 音源为麦克风
						mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);   // 录制输出文件格式为AMR_NB
						mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);   // 音频编码采用AMR_NB
						// AMR_NB in mono keeps voice files small. Every start creates a new temp
						// file and overwrites the audioFile reference.
						mediaRecorder.setAudioChannels(1);                                  // 单声道
												                                            // 设置录制好的音频文件保存路径
						audioFile = File.createTempFile("record_", ".amr", StorageUtils.getStorageDir());


						mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
						mediaRecorder.prepare();
						mediaRecorder.start();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(EditPersonalAct.this, "录音失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void permissionDenied(@NonNull String[] permissions) {

			}
		},permiss,true,permissionTip);

	}

	/**
	 * The screen is started without a request code, so on this route the result that left sets
	 * reaches no caller.
	 */
	public static void startEditPersonalAct(Context context) {
		Intent intent = new Intent(context, EditPersonalAct.class);
		context.startActivity(intent);
	}

	/**
	 * The type picks the single field to send: 1 city, 2 height, 3 birthday, 4 ability. Any other
	 * type sends an empty map. The row on screen changes only in onSuccess, so a failed request
	 * leaves the old value showing.
	 */
	public void editPersonal(final String data, final int type) {
		try {
			Map<String, String> obj = new HashMap<String, String>();
			if (type == 1) {
				obj.put("city", data);
			} else if (type == 2) {
				obj.put("height", data);
			} else if (type == 3) {
				obj.put("birthday", data);
			} else if(type == 4){
				obj.put("ability",data);
			}
			// The log line records the outgoing field so the server request can be checked.
			Logger.getInstance().log("editPersonal  obj ："+obj.toString());
			ApiClient.getInstance().upload(EditPersonalAct.this, ApiUrls.EDIT_USER_INFO, obj, "", new ApiCallback() {
				@Override
				protected void onCache(String jsonString) {

				}

				@Override
				protected void onSuccess(String jsonString) {
					// A city change is also broadcast as ACTION_UPDATE_ADDRESS with the
					// update_address extra, so other components can refresh.
					if (type == 1) {
						txt_adress.setText(data);
						txt_adress.setTextSize(13);
						Intent intent = new Intent("com.quaviro.yeliao.ACTION_UPDATE_ADDRESS");
						intent.putExtra("update_address",data);
						sendBroadcast(intent);
					} else if (type == 2) {
						txt_height.setText(data);
						txt_height.setTextSize(13);
					} else if (type == 3) {
						// The age uses only the year. If year is 30 below the current year, age
						// becomes 30 whatever the month and day, so a birthday still to come this
						// year counts in full.
						age = DateUtils.getCurrentYear() - year;
						txt_birthday.setText(data);
						txt_birthday.setTextSize(13);
					} else if(type == 4){
						// This stores abilityText, the label, not the id that was sent to the
						// server.
						PrefsUtils.putString("goddesability",abilityText);
					}

				}

				@Override
				protected void onError(final String te) {
					ToastUtils.show(mContext,"添加失败");
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uploads the recorded voice file. The path goes under "voice", and "voice" is also passed as
	 * the upload's file key. A loading dialog is shown first and dismissed on success, on error
	 * and on a thrown exception.
	 */
	public void editPersonalVoice(final File voiceFile) {
		try {
			LoadingDialog.show(EditPersonalAct.this);
			Map<String, String> o = new HashMap<>();
			o.put("voice", voiceFile.getAbsolutePath());
			ApiClient.getInstance().upload(EditPersonalAct.this, ApiUrls.EDIT_USER_INFO, o, "voice", new ApiCallback() {
				@Override
				protected void onCache(String jsonString) {

				}

				@Override
				protected void onSuccess(String jsonString) {
					LoadingDialog.dismiss(EditPersonalAct.this);
					ToastUtils.show(mContext, "修改语音签名成功");
				}

				@Override
				protected void onError(final String te) {
					LoadingDialog.dismiss(EditPersonalAct.this);
					ToastUtils.show(mContext, "修改语音签名失败");
				}
			});

		} catch (Exception e) {
			LoadingDialog.dismiss(EditPersonalAct.this);
			ToastUtils.show(mContext, "修改语音签名失败");
			e.printStackTrace();
		}
	}
	/**
	 * Returns the new avatar path, nickname and age, with the age as a string, under result code 5
	 * and closes the screen.
	 */
	public void left() {
		Intent intent = new Intent();
		intent.putExtra("img_header", filepath);
		intent.putExtra("nick_name", name);
		intent.putExtra("update_age", age + "");
		this.setResult(5, intent);
		this.finish();
	}

	/**
	 * Plays a remote or local path asynchronously. Any earlier player is first stopped and
	 * released, and the icons switch to the animated "playing" state at once, before preparation
	 * has finished.
	 */
	public void loadMedia(String path) {
		try {
			if (mediaPlayer != null) {
				try {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						mediaPlayer.stop();
					}
				} catch (IllegalStateException e) {
					mediaPlayer = null;
					mediaPlayer = new MediaPlayer();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();// prepare之后自动播放
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// When playback ends, the player is released and the static play icon comes
					// back.
					if (mp != null) {
						if (mp.isPlaying()) {
							mp.pause();
						}
						mp.stop();
						mp.release();
						voice_out.setVisibility(View.VISIBLE);
						voice_on.setVisibility(View.GONE);
					}
				}
			});
			// 不需调用start()因为異步准备完成后自动start()
			voice_on.setVisibility(View.VISIBLE);
			voice_out.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called by InfoPresenter with the user's profile. It caches nickname, icon, auth state and
	 * VIP fields through a single apply, which writes in the background. The edit_proving click
	 * and the face-result branch later read Isauth from that cache.
	 */
	@Override
	public void loadUserInfo(UserResponse info) {
		Userinfo userinfo =  info.getUserinfo();
		SharedPreferences.Editor editor = PrefsUtils.getPreferences().edit();
		editor.putString("login_nickname",userinfo.getNickname());
		editor.putString("login_icon",userinfo.getIcon());
		editor.putString("Isauth",userinfo.getIsauth());
		editor.putString("Isvip",userinfo.getIsvip());
		editor.putString("vipexpired",userinfo.getVipexpired());
		editor.apply();
		txt_name.setText(userinfo.getNickname());
		String icon = UserManager.getInstance().getImageUrl(userinfo.getIcon());
		ImageLoader.getInstance().displayImage(icon,img_personal);
		String Isath = userinfo.getIsauth();
		// Isauth 0 means unverified (placeholder text at 11sp, no icon), 1 verified with icon, 2
		// pending and 3 needs re-verification. Any other value leaves the row as it was.
		if ("0".equals(Isath)){
			proving_txt.setTextSize(11);
			proving_icon.setVisibility(View.GONE);
		}else if ("1".equals(Isath)){
			proving_txt.setTextSize(13);
			proving_txt.setText("已认证");
			proving_icon.setVisibility(View.VISIBLE);
		}else if("2".equals(Isath)){
			proving_txt.setTextSize(13);
			proving_txt.setText("认证中");
			proving_icon.setVisibility(View.GONE);
		}else if ("3".equals(Isath)){
			proving_txt.setTextSize(13);
			proving_txt.setText("重认证");
			proving_icon.setVisibility(View.GONE);
		}
		soundPath = UserManager.getInstance().getImageUrl(userinfo.getVoicesign());
		if (soundPath.contains(".mp3")){

		}
		// When there is a voice signature, the play icon and its animation are shown; otherwise
		// the "no voice" label replaces both icons.
		if (soundPath != null && !"".equals(soundPath)) {
			voice_out.setVisibility(View.VISIBLE);
			voice_on.setMovieResource(R.drawable.play_h);
			voice_no.setVisibility(View.GONE);
		}else {
			voice_no.setVisibility(View.VISIBLE);
			voice_on.setVisibility(View.GONE);
			voice_out.setVisibility(View.GONE);
		}
		txt_chat_ability.setText(PrefsUtils.getString("goddesability",""));
		// The chat-ability row is shown only when sex is "1".
		if("1".equals(userinfo.getSex())){
			rl_chat_ability.setVisibility(View.VISIBLE);
		}else {
			rl_chat_ability.setVisibility(View.GONE);
		}
		String job = userinfo.getJob();
		// An empty value keeps the layout's placeholder text at 11sp, and a filled value replaces
		// it at 13sp. The same rule applies to the sign, city, height and birthday rows.
		if (StringUtils.isEmpty(job)) {
			txt_job.setTextSize(11);
		} else {
			txt_job.setText(job);
			txt_job.setTextSize(13);
		}
		String txtSign = userinfo.getTxtsign();
		if (StringUtils.isEmpty(txtSign)) {
			txt_sign.setTextSize(11);
		} else {
			txt_sign.setText(txtSign);
			txt_sign.setTextSize(13);
		}
		String city = userinfo.getCity();
		if (StringUtils.isEmpty(city)) {
			txt_adress.setTextSize(11);
		} else {
			txt_adress.setText(city);
			txt_adress.setTextSize(13);
		}
		String height = userinfo.getHeight();
		if (StringUtils.isEmpty(height)) {
			txt_height.setTextSize(11);
		} else {
			txt_height.setText(height);
			txt_height.setTextSize(13);
		}
		String birthday = userinfo.getBirthday();
		if (StringUtils.isEmpty(birthday)) {
			txt_birthday.setTextSize(11);
		} else {
			txt_birthday.setText(birthday);
			txt_birthday.setTextSize(13);
		}
		// Closes the loading dialog that onCreate opened, and the one that the avatar refresh
		// reopens.
		LoadingDialog.dismiss(EditPersonalAct.this);
	}

	@Override
	public void showLoadDialog() {

	}

	@Override
	public void dismissLoadDialog() {

	}

	@Override
	public void showError(String errorMassage) {
		// Errors reported by the presenter are shown as a toast.
		ToastUtils.show(this,errorMassage);
	}

	@Override
	public void checkNewVersions() {

	}

	@Override
	public void showNetError() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		Logger.getInstance().log("onActivityResult  requestCode:"+requestCode+"  resultCode:"+resultCode);
		// The name editor returns RESULT_OK and puts the new name in the "name" extra. The text is
		// also kept in the name field for left.
		if (requestCode == REQUEST_CODE_NAME
				&& resultCode == RESULT_OK) {
			name = data.getStringExtra("name");
			txt_name.setText(name);
			txt_name.setTextSize(13);
		}
		else if (requestCode == REQUEST_CODE_NAME
				&&  resultCode == 3) {
			String job = data.getStringExtra("job");
			txt_job.setText(job);
			txt_job.setTextSize(13);
		}
		else if (requestCode == REQUEST_CODE_NAME
				&& resultCode == 4) {
			String sign = data.getStringExtra("sign");
			txt_sign.setText(sign);
			txt_sign.setTextSize(13);
		}
		else if(requestCode == REQUEST_CODE_FACE){
			String isAuth = PrefsUtils.getString("Isauth");
			if ("0".equals(isAuth)){
				proving_txt.setTextSize(11);
				proving_icon.setVisibility(View.GONE);
			}else if ("1".equals(isAuth)){
				proving_txt.setTextSize(13);
				proving_txt.setText("已认证");
				proving_icon.setVisibility(View.VISIBLE);
			}else if("2".equals(isAuth)){
				proving_txt.setTextSize(13);
				proving_txt.setText("认证中");
				proving_icon.setVisibility(View.GONE);
			}else if ("3".equals(isAuth)){
				proving_txt.setTextSize(13);
				proving_txt.setText("重认证");
				proving_icon.setVisibility(View.GONE);
			}

		}
		else if(requestCode == REQUEST_CODE_ABILITY){
			// A null result returns at once, so super.onActivityResult is not reached on this
			// path.
			if (data == null){
				return;
			}
			abilityId = data.getStringExtra("abilityId");
			abilityText = data.getStringExtra("abilityText");
			txt_chat_ability.setText(abilityText);
			// The label is shown at once, while editPersonal saves the id to the server.
			editPersonal(abilityId, 4);
			Logger.getInstance().log("onActivityResult abilityId :"+abilityId+"   abilityText:"+abilityText);
		}
		else{
			// Only the first picked item is used, and only when it is both cropped and compressed;
			// otherwise nothing changes.
			List<LocalMedia>   selectList = PictureSelector.obtainMultipleResult(data);
			if (selectList != null && selectList.size() > 0) {
				LocalMedia media = selectList.get(0);
				if (media != null && media.isCut() && media.isCompressed()) {
					// 已裁剪的
					filepath = media.getCompressPath();//压缩后获取文件
					// Glide shows the local file as a preview at once, and sendPersonalHeader then
					// checks and uploads it.
					Glide.with(this).load(filepath).into(img_personal);
					sendPersonalHeader(filepath);
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Each row either opens a popup or child screen, or runs a dialog whose callbacks lead to
		// the upload methods above.
		switch (v.getId()) {
			case R.id.back_btn:
				EditPersonalAct.this.finish();
				break;
			case R.id.edit_header:
				CustomDialog.ShowDialogCamera2(EditPersonalAct.this,
						new CustomDialog.DialogItemClickListener() {
							@Override
							public void confirm(String picstring) {
								// The dialog passes back the label that was tapped. The
								// take-picture string opens the camera and any other label opens
								// the gallery.
								if (picstring
										.equals(getResources().getString(R.string.take_pictuire))) {
									String[] permiss ={Manifest.permission.CAMERA};
									String title = "相机拍摄与存储权限";
									String top = "提示";
									String appName = AppUtils.getAppName(EditPersonalAct.this);
									String channel = BApplication.channelName;
									if ("huawei".equals(channel) || "rongyao".equals(channel)) {
										PrefsUtils.getString("shield").equals("1");
									}
									String msg = appName + "需要使用相机拍摄与存储权限，以便能使用拍照功能以及保存照片的功能。";
									String cancel = "取消";
									String confirm = "设置";
									PermissionUtils.PermissionTip permissionTip = new PermissionUtils.PermissionTip(title, top, msg, cancel, confirm);
									PermissionUtils.requestPermissions(EditPersonalAct.this, new PermissionCallback() {
										@Override
										public void permissionGranted(@NonNull String[] permissions) {
											// The camera photo is cropped square and compressed.
											// It comes back under CHOOSE_REQUEST, which reaches
											// the last branch of onActivityResult.
											PictureSelector.create((Activity)mContext)
													.openCamera(PictureMimeType.ofImage()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get())
													// 照片，视频，音频,全部传ofAll()
													.enableCrop(true)
													.withAspectRatio(1,1)
													.scaleEnabled(true)//图片裁剪缩放
													.isDragFrame(false)
													.showCropGrid(false)
													.compress(true)
													.forResult(PictureConfig.CHOOSE_REQUEST);
										}

										@Override
										public void permissionDenied(@NonNull String[] permissions) {

										}
									},permiss,true,permissionTip);

								} else {
									String[] permiss ={Manifest.permission.WRITE_EXTERNAL_STORAGE,
											Manifest.permission.READ_EXTERNAL_STORAGE
									};
									String title = "相册存储权限";
									String top = "提示";
									String appName = AppUtils.getAppName(EditPersonalAct.this);
									// For two build channels, when the cached shield preference is
									// "1", the tip tells the user they can refuse and keep using
									// the app.
									String shield = "";
									if("huawei".equals(BApplication.channelName) || "rongyao".equals(BApplication.channelName)){
										if (PrefsUtils.getString("shield").equals("1")){
											shield = "如您禁止相关权限也是可以正常继续往下正常使用。";
										}
									}
									String msg = appName + "需要使用相册存储访问权限，以便访问使用相册中图片访问功能。"+shield;
									String cancel = "取消";
									String confirm = "设置";
									PermissionUtils.PermissionTip permissionTip = new PermissionUtils.PermissionTip(title, top, msg, cancel, confirm);
									PermissionUtils.requestPermissions(EditPersonalAct.this, new PermissionCallback() {
										@Override
										public void permissionGranted(@NonNull String[] permissions) {
											// The gallery allows one image, hides its own camera
											// button and uses the same square crop and compression
											// as the camera path.
											PictureSelector.create((Activity)mContext)
													.openGallery(PictureMimeType.ofImage()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get())// 照片，视频，音频,全部传ofAll()
													.maxSelectNum(1)
													.isCamera(false)
													.enableCrop(true)
													.withAspectRatio(1,1)
													.scaleEnabled(true)//图片裁剪缩放
													.isDragFrame(false)
													.showCropGrid(false)
													.compress(true)
													.forResult(PictureConfig.CHOOSE_REQUEST);
										}

										@Override
										public void permissionDenied(@NonNull String[] permissions) {

										}
									},permiss,true,permissionTip);
								}
							}
						});
				break;

			case R.id.edit_proving: //实名认证
				String isAuth = PrefsUtils.getString("Isauth");
				// Verification opens only for states 0 and 3; states 1 and 2 show a toast, and
				// other states do nothing.
				if ("0".equals(isAuth) || "3".equals(isAuth)){
					Intent intent = new Intent(this, AuthActivity.class);
					startActivityForResult(intent,REQUEST_CODE_FACE);
				}else if ("1".equals(isAuth)){
					ToastUtils.show(mContext,"你已经认证成功！");
				}else if ("2".equals(isAuth)){
					ToastUtils.show(mContext,"认证中！");
				}
				break;
			case R.id.voice_get:
				DialogHelper.showDialogAudioRecord(EditPersonalAct.this, new DialogHelper.DialogItemClickListener() {
					@Override
					public void confirm(int v) {
						switch (v){
							// audio_start begins a recording and clears the stop/playback flag.
							case R.id.audio_start://开始录音
								isPlayAudioRecord = false;
								startAudioecord();
								break;
							case R.id.audio_stop://停止录音
								// The first stop press resets the recorder, which ends the
								// recording and keeps the file; a later press stops playback
								// instead.
								if (!isPlayAudioRecord ) {
									isPlayAudioRecord = true;
									if (audioFile != null && audioFile.exists() && mediaRecorder != null) {
										mediaRecorder.reset();
									}

								}else {
									if (mediaPlayer != null && mediaPlayer.isPlaying()) {
										mediaPlayer.stop();
									}
								}
								break;
							case R.id.reset_layout://重新录制
								// Re-recording deletes the old temp file before startAudioecord
								// creates a new one.
								if (audioFile != null && audioFile.exists()){
									audioFile.delete();
								}
								isPlayAudioRecord = false;
								startAudioecord();
								break;
							case R.id.audio_play:
								playAudioRecord();
								break;
							case R.id.complete_layout:
								if (audioFile != null && audioFile.exists()){
									// The upload runs only when a recorded file is still on disk,
									// and the dialog closes either way.
									editPersonalVoice(audioFile);//上传并修改语音签名
								}
								DialogHelper.dismissDialog();
								break;
							case R.id.btn_cannel:
								// Cancel deletes the recording, clears the flag and releases any
								// player.
								if (audioFile != null && audioFile.exists()){
									audioFile.delete();
								}
								isPlayAudioRecord = false;
								if (mediaRecorder != null) {
									if (audioFile != null && audioFile.exists()){
										mediaRecorder.reset();
									}
								}
								if(mediaPlayer != null){
									mediaPlayer.release();
									mediaPlayer=null;
								}
								break;
						}
					}

					@Override
					public void cancel(int v) {

					}
				});
				break;
			case R.id.rl_chat_ability:
				// An empty abilityJson extra is passed, and the chosen id and text come back under
				// REQUEST_CODE_ABILITY.
				Intent intent = new Intent(this, GoddessAbilityActivity.class);
				intent.putExtra("abilityJson","");
				startActivityForResult(intent,REQUEST_CODE_ABILITY);
				break;
			case R.id.edit_name:
				// This reuses the intent variable declared in the rl_chat_ability case, because
				// all cases of the switch share one scope.
				intent = new Intent(this, EditNameAct.class);
				intent.putExtra("name", "" + txt_name.getText().toString());
				startActivityForResult(intent, REQUEST_CODE_NAME);
				break;
			case R.id.edit_job:
				intent = new Intent(this, EditJobAct.class);
				intent.putExtra("job", "" + txt_job.getText().toString());
				startActivityForResult(intent,REQUEST_CODE_NAME);
				break;
			case  R.id.edit_sign:
				intent = new Intent(this, EditSignAct.class);
				intent.putExtra("sign","" + txt_sign.getText().toString());
				startActivityForResult(intent,REQUEST_CODE_NAME);
				break;
			case R.id.edit_address:
				// City, height and birthday pick their value in a popup and save it through
				// editPersonal.
				showCity();
				break;
			case R.id.edit_height:
				showHigh();
				break;
			case R.id.edit_birthday:
				showWheelView();
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_personal);

		// Views must exist before the presenter call, because loadUserInfo writes into them.
		initView();
		presenter = new InfoPresenter(this);
		presenter.getOtherPersonInfo(UserManager.getInstance().getUserId(),"userinfo");
		mContext = this;
		// The dialog stays up until loadUserInfo dismisses it.
		LoadingDialog.show(this);

	}

	@Override
	protected void onDestroy() {
		// Clears the picker's cached images and cancels OkGo requests tagged with this activity,
		// so their callbacks do not reach a destroyed screen.
		PictureFileUtils.deleteCacheDirFile(EditPersonalAct.this, PictureMimeType.ofImage());
		OkGo.getInstance().cancelTag(this);
		LoadingDialog.dismiss(this);
		if(receiver != null){
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					mediaPlayer.stop();
				}
			} catch (IllegalStateException e) {
				mediaPlayer = null;
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// stop throws IllegalStateException when the recorder is not recording. A new recorder is
		// then made only so that release has a valid object.
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (IllegalStateException e) {
				mediaRecorder = null;
				mediaRecorder = new MediaRecorder();
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		super.onDestroy();
	}

	/**
	 * Checks and uploads a new avatar. Files over 5 MiB are refused, then the bytes go to
	 * ImageAuditHelper, and only an approved image is uploaded under "pic".
	 */
	public void sendPersonalHeader(final String filepath) {
		try {
			LoadingDialog.show(EditPersonalAct.this);
			final File f = new File(filepath);
			long length = f.length();
			// The limit is 1024*1024*5 = 5,242,880 bytes, so a 6,000,000-byte file is refused with
			// a toast before any network call.
			if (length > (1024 * 1024 *5)){
				ToastUtils.show(mContext,"图片过大，请重新选择");
				LoadingDialog.dismiss(EditPersonalAct.this);
				return;
			}
			final Map<String, String> obj = new HashMap<>();
			obj.put("pic", f.getPath());
			//图片上传之前先进行敏感度过滤
			List<byte[]> list = new ArrayList<>();
			byte[] fileByte = FileUtil.readBytes(f.getPath());
			list.add(fileByte);
			// The audit id is the user id and the current milliseconds joined by an underscore,
			// which keeps each request distinct.
			ImageAuditHelper.audit(UserManager.getInstance().getUserId()+"_"+System.currentTimeMillis(),list,new ImageAuditHelper.AuditCallback() {
				@Override
				public void pass() {
					// The audit answers later, so both callbacks do nothing once the screen is
					// finishing or destroyed.
					if (isFinishing() || isDestroyed()) {
						return;
					}
					Glide.with(EditPersonalAct.this).load(filepath).into(img_personal);
					ApiClient.getInstance().upload(EditPersonalAct.this, ApiUrls.EDIT_USER_INFO, obj, "pic", new ApiCallback() {
						@Override
						protected void onCache(String jsonString) {

						}

						@Override
						protected void onSuccess(String jsonString) {
							// After a successful upload it waits three seconds on the background
							// thread, then goes back to the UI thread to reload the profile, show
							// a toast and delete the compressed file.
							mExecutor.schedule(new Runnable() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											LoadingDialog.dismiss(EditPersonalAct.this);
											presenter.getOtherPersonInfo(UserManager.getInstance().getUserId(),"userinfo");
											ToastUtils.show(mContext,"更新头像成功");
											if (f.exists()){
												f.delete();
											}
										}
									});
								}
							},3, TimeUnit.SECONDS);
						}

						@Override
						protected void onError(final String te) {
							// On an upload error the server message is shown, and the compressed
							// file is kept.
							LoadingDialog.dismiss(EditPersonalAct.this);
							ToastUtils.show(mContext,te);
						}
					});
				}

				@Override
				public void del() {
					if (isFinishing() || isDestroyed()) {
						return;
					}
					LoadingDialog.dismiss(EditPersonalAct.this);
					ToastUtils.show(EditPersonalAct.this,"图片审核不通过，请更换后重试");
					// A rejected image is deleted from disk.
					if (f.exists()){
						f.delete();
					}
				}
			});
		} catch (Exception e) {
			// Any exception here, such as a failed file read, closes the dialog and asks the user
			// to choose again.
			LoadingDialog.dismiss(EditPersonalAct.this);
			ToastUtils.show(mContext, "头像处理失败，请重新选择");
		}
	}

	/**
	 * Opens the region picker, which starts on a preset province and city. The chosen address is
	 * saved through editPersonal type 1, so the row and the broadcast change only after the server
	 * accepts it.
	 */
	public void showCity() {
		ChangeAddressPopwindow popbirthday = new ChangeAddressPopwindow(
				EditPersonalAct.this);
		popbirthday.setAddress("广东", "深圳", null);
		popbirthday.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

			@Override
			public void onClick(String province, String city, String area) {
				// The province keeps its own 省, 市 or 区. A name with 特别行政 has 省 stripped, and a bare
				// name gets 省 appended. The city gets 市 unless it already has 市, 区 or 县. For
				// example, "广东" and "深圳" give "广东省 深圳市".
				String maddress=null;
				if (province.trim().contains("省") || province.trim().contains("市") || province.trim().contains("区")) {
					if (province.trim().contains("特别行政")) {
						maddress = "" + province.trim().replace("省", "");
					}else {
						maddress = "" + province.trim();
					}
				} else {
					maddress = "" + province.trim() + "省";
				}
				if (city.contains("市") || city.contains("区") || city.contains("县")){
					maddress = maddress + " " + city ;
				}else {
					maddress = maddress + " " + city + "市";
				}
				editPersonal(maddress, 1);
			}
		});
		// The popup is anchored at the bottom of the window that holds ll_top.
		popbirthday.showAtLocation(ll_top, Gravity.BOTTOM, 0, 0);

	}

	public void showHigh() {
		wheel_one = new WheelonePopupWindow(EditPersonalAct.this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The wheel gives a whole number, sent with a CM suffix; for example 170 becomes
				// "170CM".
				int height = wheel_one.getData();
				editPersonal(height + "CM", 2);
			}
		});

		wheel_one.showAtLocation(ll_top, Gravity.BOTTOM, 0, 0);
	}

	public void showWheelView() {
		wheel = new WheelSelectPopupWindow(EditPersonalAct.this, new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Calendar.MONTH starts at zero, so 1 is added. Nothing is zero-padded, so the
				// fifth of March is sent as year-3-5, and year is kept for the age calculation.
				Calendar cal = wheel.getSetCalendar();
				year = cal.get(Calendar.YEAR);
				month = cal.get(Calendar.MONTH) + 1;
				day = cal.get(Calendar.DAY_OF_MONTH);
				editPersonal(year + "-" + month + "-" + day, 3);
			}
		});
		wheel.showAtLocation(ll_top, Gravity.BOTTOM, 0, 0);
	}
}
