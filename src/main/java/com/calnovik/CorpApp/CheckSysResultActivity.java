/*
 * Shows the outcome of a check as a vertical list of name/value rows built from the "ret" string
 * extra. onCreate splits that string on "|" into a status flag and a ";"-separated list of Base64
 * "name,value" pairs. It decodes each pair with base64Decode and appends it as a row through
 * addResultItem. The return button ends the activity with RESULT_FIRST_USER.
 */
package com.calnovik.CorpApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

public class CheckSysResultActivity extends Activity implements View.OnClickListener {
	/**
	* Called when the activity is first created.
	*/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.checksysresult);

	    Intent intent = getIntent();
	    final String retStr = intent.getStringExtra("ret");
	    // split takes a regex, so the pipe is escaped. For example "1|n1,v1;n2,v2" gives items "1"
	    // and "n1,v1;n2,v2" and so two decoded rows, while a reply with no "|" gives a single item
	    // and falls to the unknown-format branch, which echoes the raw string.
	    String[] items = retStr.split("\\|");
		
		View btn= findViewById(R.id.returnpreactbtn);
		btn.setOnClickListener(this);
	    if(items.length > 1){
	        // Only the exact flag "1" picks the success heading; any other first field picks the
	        // failure heading.
	        if(items[0].equals("1")){
				addResultItem("检测正确，以下是检测结果：", "");
	        }else{
	        	addResultItem("检测错误，以下是检测结果：", "");
	        }
	        
	        String[] itemvalues = items[1].split(";");
	        if(itemvalues.length > 0){
        		for(String iv : itemvalues){
        			// A pair with no comma is shown raw under the unknown-format label instead of
        			// being decoded.
        			String[] ivpaire = iv.split(",");
        			if(ivpaire.length > 1){
        				addResultItem(base64Decode(ivpaire[0]), base64Decode(ivpaire[1]));
        			}else{
        				addResultItem("检测返回未知格式：", iv);
        			}
        			
        		}
	        }
	    }else{
	    	addResultItem("检测返回未知格式：", "");
	    	addResultItem("返回数据为：", retStr);
	    }
	}

	@Override
	public void onClick(View v) {
		setResult(RESULT_FIRST_USER);
		finish();
	}
	
	
	private void addResultItem(String itemname, String itemValue){
		LinearLayout ll = (LinearLayout)findViewById(R.id.xychecksysresultlist);
		View inflatedView = View.inflate(this,
                R.layout.xychecksysresult, null);
		
		TextView itemnameView = (TextView)inflatedView.findViewById(R.id.itemnameid);
		TextView itemvalueView = (TextView)inflatedView.findViewById(R.id.itemvalueid);
		
		// A null or empty value hides the value view, so heading rows show only their name.
		if((itemValue == null) || (itemValue.length() < 1)||itemValue.isEmpty()){
			itemnameView.setText(itemname);
			itemvalueView.setVisibility(View.GONE);
		}else{
			itemnameView.setText(itemname);
			itemvalueView.setText(itemValue);
		}
		ll.addView(inflatedView);
		ll.invalidate();
	}
	
	
	 private static String base64Decode( String strData ) {
	        // result starts as the raw input, so the undecoded text is returned if the UTF-8
	        // conversion throws; malformed Base64 makes Base64.decode throw
	        // IllegalArgumentException, which is not caught here.
	        String result = strData;
	        
	        byte[] data = Base64.decode(strData, Base64.DEFAULT);
	        try {
	            result = new String(data, "UTF-8");
	        } catch (UnsupportedEncodingException e) {
	            // fall back to the undecoded input
	        }
	        return result;
	 }
}
