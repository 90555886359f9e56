/*
 * Main menu screen that builds a list of function rows, checks the login stored in the activity's
 * private preferences, and routes row clicks to IMainFunAction objects. onCreate opens
 * LoginUIActivity when a stored value is empty, and otherwise re-verifies the values on a worker
 * thread through checkCorp, reopening the login screen if the server rejects them.
 * onActivityResult saves what the login screen returns. initFunList gives each row an id from fid
 * and keys its action by that id in mActions, which onClick consults after handling the exit
 * controls. The instance stores itself in a static field so that other screens can finish it.
 */
package com.calnovik.CorpApp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity implements View.OnClickListener{
  /**
   * Set in onCreate and never cleared; LoginUIActivity uses it to close this screen.
   */
  private static MainActivity _singlton;

  /**
   * Rows in insertion order; initFunList indexes this list to alternate backgrounds.
   */
  private ArrayList<View> mFunViews = new ArrayList<View> ();
  /**
   * Maps a row's view id to its action; filled by initFunList and read by onClick.
   */
  private HashMap<Integer, IMainFunAction> mActions = new HashMap<Integer, IMainFunAction> ();
  /**
   * Each row pre-increments this counter, so the four rows get ids 10006 to 10009.
   */
  private int fid = 10005;
    /**
     * 本应用的线程Handler，通过它实现异步调用
     */
    private Handler mMainHandler = new Handler();

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.main);
    PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

    ImageView waiteimg = (ImageView)findViewById(R.id.waitingimage);
    Animation ani = AnimationUtils.loadAnimation(this, R.anim.waitingimage);

    waiteimg.setAnimation(ani);
    waiteimg.clearAnimation();
    initFunList();


    String corp = getCorpName();
    String username = getUserName();
    String password = getPassword();
    Log.e("MainActivity=============", corp+"--"+username);
    // If any stored value is empty, the login screen opens with request code 1; otherwise the
    // values are checked against the server first.
    if(corp.isEmpty()||username.isEmpty()||password.isEmpty()){
        Intent in = new Intent(MainActivity.this, LoginUIActivity.class);
        startActivityForResult(in, 1);
    }else{
        checkCorp(corp, username, password);
    }

    _singlton = this;
    
    Button btn = (Button) findViewById(R.id.mainappexitbtn);
    btn.setOnClickListener(this);
    
    RelativeLayout layout = (RelativeLayout) findViewById(R.id.exitapplayout);
    layout.setOnClickListener(this);
    
    btn = (Button) findViewById(R.id.mainappexitbtn2);
    btn.setOnClickListener(this);
    
    btn = (Button) findViewById(R.id.mainappexitbtn3);
    btn.setOnClickListener(this);
    
  }

  public static MainActivity getSingleton(){
    return _singlton;
  }


  @Override
  public void onResume() {
    super.onResume();
  }

    /**
     * Posts the same form as LoginUIActivity on a new thread, then uses mMainHandler to open the
     * login screen on the UI thread when the reply is not exactly "1". The reply is not trimmed
     * here, so a padded "1" counts as a rejection.
     */
    protected void checkCorp(final String corpname, final String username, final String password){
        // 需要运行的线程.
        Runnable run = new Runnable()
        {
            public void run()
            {
                // 定义 map集合.
                Map<String, String> ps = new HashMap<String, String>();
                ps.put("username", username);
                ps.put("corpname", corpname);
                ps.put("password", password);
                ps.put("isRedirect", "0");

                // 发送请求，并接收返回参数字符串.
                StringBuffer retStr = new StringBuffer();
                HttpUtil.post("http://corp-portal.example/Page/ManagerLoginPort",
                        ps, retStr);

                final String retval=retStr.toString();
              Log.e("MainActivity......", retStr.toString());

                // 调用 Handler中的 post 方法.
                mMainHandler.post(new Runnable()
                {
                    public void run()
                    {
                        if(!retval.equals("1")){
                            Intent in = new Intent(MainActivity.this, LoginUIActivity.class);
                            startActivityForResult(in, 1);
                        }
                    }
                });
            }
        };

        Thread td = new Thread(run);
        td.start();
    }

    /**
     * The three values live in this activity's own preferences under the keys username, corp and
     * password; an unset key reads as "", which onCreate treats as not logged in.
     */
    public String getUserName(){
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        String defaultValue = "";
        String username = sharedPref.getString("username", defaultValue);
        Log.e("!========================================================", username);
        return username;
    }
    public void setUserName(String username){
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("username", username);
        // commit writes synchronously, so the value is stored before the call returns.
        editor.commit();
    }

    public String getCorpName(){
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        String defaultValue = "";
        String corpname = sharedPref.getString("corp", defaultValue);
        Log.e("!========================================================", corpname);
        return corpname;
    }
    public void setCorpName(String corpname){
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("corp", corpname);
        editor.commit();
    }
    public void setPassword(String password){
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("password", password);
        editor.commit();
    }
    public String getPassword(){
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        String defaultValue = "";
        return sharedPref.getString("password", defaultValue);
    }

  @Override
  public void onClick(View v) {
      // The first button shows the exit panel and a tap on the panel hides it. The second button
      // just closes, while the third clears the stored login first so that the next start asks for
      // it again.
      if(v.getId() == R.id.mainappexitbtn){
          findViewById(R.id.exitapplayout).setVisibility(View.VISIBLE);
      }else{
          if(v.getId() == R.id.exitapplayout){
              findViewById(R.id.exitapplayout).setVisibility(View.GONE);
          }else{
              if(v.getId() == R.id.mainappexitbtn2){
                  finish();
              }else{
                  if(v.getId() == R.id.mainappexitbtn3){
                	  setUserName("");
                	  setCorpName("");
                	  setPassword("");
                      finish();
                  }else{
                      // Any other click comes from a function row; ids not in mActions are
                      // ignored.
                      if(mActions.containsKey(v.getId())){
                          mActions.get(v.getId()).trigger();
                      }
                  }
              }
          }
      }
  }
  
  /**
   * Inflates one row, sets its icon and two captions, and places it below upper, with null putting
   * it at the top. fakeid is applied only when positive, and the next row's BELOW rule uses this
   * id.
   */
  protected View addFunItem(View upper, int fakeid, int iconid, int maintitleid, int slavetitleid){
      RelativeLayout sv = (RelativeLayout)findViewById(R.id.funitemscrollview);
        View inflatedView = View.inflate(this,
                R.layout.mainfunactionitem, null);
        View btn = inflatedView.findViewById(R.id.actionitembtn);
        btn.setBackgroundResource(iconid);
        TextView maintitlev = (TextView)inflatedView.findViewById(R.id.actionitemmaintitle);
        maintitlev.setText(maintitleid);
        TextView slavetitlev = (TextView)inflatedView.findViewById(R.id.actionitemslavetitle);
        slavetitlev.setText(slavetitleid);
        if(fakeid > 0) inflatedView.setId(fakeid);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if(upper!= null)
        	params.addRule(RelativeLayout.BELOW, upper.getId());
        sv.addView(inflatedView, params);
        mFunViews.add(inflatedView);
        // The whole row receives the click, so its id selects the action.
        inflatedView.setOnClickListener(this);
        return inflatedView;
  }
  
  protected  void  initFunList(){
	  View v = addFunItem(null, ++fid, R.drawable.mainlayoutmanagerwebsiteiconbackground, R.string.mymanagerwebsitemaincaption, R.string.mymanagerwebsiteslavecaption);
	  // fid already holds the id just given to the row, so the action is stored under the key
	  // onClick will look up.
	  mActions.put(fid, new MagWebVisitAction(this));
	  
	  v = addFunItem(v, ++fid, R.drawable.mainlayoutqrscaniconbackground2, R.string.qrscanmaintitlecaption, R.string.qrscanslavetitlecaption); 
	  mActions.put(fid, new QRScanAction(this));
	  
	  v = addFunItem(v, ++fid, R.drawable.mainlayoutchecksysiconbackground2, R.string.eventschecksysmaintitlecaption, R.string.eventschecksysslavetitlecaption);
	  mActions.put(fid, new EventsCheckSysAction(this));
	  
	  v = addFunItem(v, ++fid, R.drawable.mainlayoutcouponiconbackground2, R.string.couponcheckmaintitlecaption, R.string.couponcheckslavetitlecaption);
	  mActions.put(fid, new CouponCheckSysAction(this));
	  
	  //设定背景图片
	  int len = mFunViews.size();
	  
	  // Alternates by position: i=0 gets the even drawable, i=1 the odd one, and so on;
	  // setBackgroundDrawable serves below API 16, where setBackground does not exist.
	  for(int i = 0; i < len; ++i){
		  int sdk = Build.VERSION.SDK_INT;
	        if((i + 1)%2 == 0){
	      	  Drawable d = getResources().getDrawable(R.drawable.mainlayoutoddfunbackground);
		      if(sdk < Build.VERSION_CODES.JELLY_BEAN){
		    	  mFunViews.get(i).setBackgroundDrawable(d);
		      }else{
		    	  mFunViews.get(i).setBackground(d);
		      }
	        }else{
		      	  Drawable d = getResources().getDrawable(R.drawable.mainlayoutevenfunbackground);
	        	  
			      if(sdk < Build.VERSION_CODES.JELLY_BEAN){
			    	  mFunViews.get(i).setBackgroundDrawable(d);
			      }else{
			    	  mFunViews.get(i).setBackground(d);
			      }
	        }
	  }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // Any result that carries data is saved as the new login, whatever the request or result
	  // code. A result with no data, such as backing out of the login screen, finishes this
	  // activity.
	  if(data != null){
		  String username=data.getExtras().getString("username");
		  String corpname=data.getExtras().getString("corpname");
		  String password=data.getExtras().getString("password");
		  setUserName(username);
		  setCorpName(corpname);
		  setPassword(password);
	    }else{
	    	finish();
	    }
  }
}
