/*
 * Login screen that posts the company, user name and password to the portal's login endpoint and
 * returns them to the caller on success. The login button shows a progress dialog and starts a
 * worker thread that calls HttpUtil.post. The reply comes back to the UI thread through
 * mLoginHandle, which first dismisses the dialog and then either finishes with the three values or
 * shows an alert. Tapping a field toggles its placeholder text, and the exit button closes
 * MainActivity as well.
 */
package com.calnovik.CorpApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class LoginUIActivity extends Activity implements View.OnClickListener{

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loginui);


		View btn= findViewById(R.id.exitbtn);
		btn.setOnClickListener(this);

		btn= findViewById(R.id.loginbtn);
		btn.setOnClickListener(this);

		EditText corp =(EditText)findViewById(R.id.corp);
		EditText username =(EditText)findViewById(R.id.username);
		EditText password = (EditText)findViewById(R.id.password);


		// The fields listen for clicks rather than focus, so the placeholder swap in onClick runs
		// on each tap.
		corp.setOnClickListener(this);
		username.setOnClickListener(this);
		password.setOnClickListener(this);
	}

	/**
	 * Created with the activity on the UI thread, so its messages and posted runnables run there;
	 * every message it handles dismisses mPd.
	 */
	private Handler mLoginHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mPd.dismiss();
		}
	};


    /**
     * Assigned in onClick before the worker thread starts, so it is set when the handler's message
     * arrives.
     */
    private ProgressDialog mPd;


	private String MD5(String str) 
    {  
	    try {  
	         MessageDigest md5 = MessageDigest.getInstance("MD5");  
	         md5.update(str.getBytes());  
	         byte[] m = md5.digest();
	         StringBuffer sb = new StringBuffer();
	         for(int i = 0; i < m.length; i ++) {
	             sb.append(m[i]);  
	         }  
	         str = sb.toString();  
	    } catch (NoSuchAlgorithmException e) {  
	         // the input is returned unchanged
	    }
	    return str;
    }

	public void onFocusChange(View v, boolean hasFocus){
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.exitbtn){
			// Finishing with RESULT_OK and no data makes MainActivity's onActivityResult finish
			// too; the explicit call here relies on MainActivity having stored itself as the
			// singleton.
			setResult(RESULT_OK);
			finish();
			MainActivity.getSingleton().finish();
		}else{
			
			EditText corp = (EditText)findViewById(R.id.corp);
			EditText username = (EditText)findViewById(R.id.username);
			EditText password  = (EditText)findViewById(R.id.password);

			// Read before branching, so the login runnable captures the texts as they stand at tap
			// time, including a placeholder that was never cleared.
			final String strcorpname = corp.getText().toString();
			final String strusername = username.getText().toString();
			final String strpassword = password.getText().toString();
			if(v.getId() == R.id.loginbtn){
                // 需要运行的线程.
                Runnable run = new Runnable()
                {
                    public void run()
                    {
                        // 定义 map集合.
                        Map<String, String> ps = new HashMap<String, String>();
                        ps.put("username", strusername);
                        ps.put("corpname", strcorpname);
                        ps.put("password", strpassword);
                        ps.put("isRedirect", "0");

                        // 发送请求，并接收返回参数字符串.
                        StringBuffer retStr = new StringBuffer(); 
                        // Runs on the worker thread because the post blocks; the reply is written
                        // into retStr, and the trim below lets a reply padded with whitespace or a
                        // newline still match "1".
                        HttpUtil.post("http://corp-portal.example/Page/ManagerLoginPort", 
    	                		ps, retStr);
                        
                        final String retval=retStr.toString().trim();
    	                Log.e("LoginUIActivity......", retStr.toString());
                		
                        // 使用 Handler对象的 sendEmptyMessage方法发送 msg
                        mLoginHandle.sendEmptyMessage(0);
                        // 调用 Handler中的 post 方法.
                        mLoginHandle.post(new Runnable()
                        {
                            // Queued after the dismiss message, so the dialog is gone before the
                            // result is acted on.
                            public void run()
                            {
            	                Log.e("LoginUIActivity......retval", ""+retval.length());
                            	// Only an exact "1" counts as success; anything else, including an
                            	// empty reply, shows the alert and leaves the form open for
                            	// another try.
                            	if(retval.equals("1")){
              	                	Log.e("LoginUIActivity......retval2", ""+retval);
                            		Intent intent = new Intent();
                                    intent.putExtra("username", strusername);
                                    intent.putExtra("corpname", strcorpname);
                                    intent.putExtra("password", strpassword);                                    
                                    // The caller receives the three values as extras and stores
                                    // them.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }else{
                                     AlertDialog.Builder builder = new AlertDialog.Builder(LoginUIActivity.this);
                                     builder.setMessage("登录失败，确认公司名、用户名和密码都正确！");
                                     builder.setTitle("登录提示");
                                     builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {                                         
                                		@Override
                                		public void onClick(DialogInterface dialog,int which) {
                                			dialog.dismiss();
                                		}
                                	});
                                     builder.create().show();
                                }


            	                Log.e("LoginUIActivity......retval3", ""+retval);
                            }
                        });
                    }
                };
    	        mPd = ProgressDialog.show(this, "登录后台","正在验证登录…");
    	        Thread td = new Thread(run);
    		    td.start();
			}else if(v.getId() == R.id.corp){
					String tcorptext = corp.getText().toString();
					// A tap on a field that shows its placeholder clears it and switches to the
					// normal text color. A tap on an empty field puts the placeholder back in the
					// masked color. Typed text is left as it is.
					if(tcorptext.equals("您的公司名称")){
						corp.setText("");
						corp.setTextColor(getResources().getColor(R.color.contents_text));
						
					}else
						if(tcorptext.isEmpty()){
							corp.setText("您的公司名称");
							corp.setTextColor(getResources().getColor(R.color.mask_contents_text));
							
						}
			}else
				if(v.getId() == R.id.username){
					String tusername = username.getText().toString();
					if(tusername.equals("您的用户名")){
						username.setText("");
						username.setTextColor(getResources().getColor(R.color.contents_text));
						
					}else
						if(tusername.isEmpty()){
							username.setText("您的用户名");
							username.setTextColor(getResources().getColor(R.color.mask_contents_text));
							
						}
						
				}else
					if(v.getId() == R.id.password){
						String tpassword = password.getText().toString();
						if(tpassword.equals("您的密码")){
							// Masked input applies once the placeholder is cleared, and plain
							// input returns with the placeholder so that it stays readable.
							password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
							password.setText("");							
							password.setTextColor(getResources().getColor(R.color.contents_text));
							
						}else
							if(tpassword.isEmpty()){
								password.setInputType(InputType.TYPE_CLASS_TEXT);
								password.setTextColor(getResources().getColor(R.color.mask_contents_text));
								password.setText("您的密码");							
							}
							
					}
		}
	}
}
