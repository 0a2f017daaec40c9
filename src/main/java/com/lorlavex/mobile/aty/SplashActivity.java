/*
 * Copies the stored ages into a shared constant, then after one second opens LorlavexMainActivity
 * or FirstActivity, depending on the stored training user id, and closes itself.
 */
package com.lorlavex.mobile.aty;

import android.content.Intent;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.UIUtil;

public class SplashActivity extends BaseActivity {


    @Override
    public void initData() {

        ConstantUtil.personAges =  DataStorageUtils.getPersonAges();
        UIUtil.postDelay(new Runnable() {
            @Override
            public void run() {
                // A stored id of 0 counts as no user and leads to FirstActivity.
                if(DataStorageUtils.getTrainingUserId()!=0){
                    Intent intent =new Intent(mContext,LorlavexMainActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(mContext,FirstActivity.class);
                    startActivity(intent);
                }
               // Finishing removes the splash from the back stack, so Back from the next screen
               // does not return here.
               finish();

            }
        }, 1000);
    }


    @Override
    public void initListener() {

    }

    @Override
    public void bleDisConnect() {

    }


    @Override
    public void bleDisConnecting() {

    }

    @Override
    public boolean isBackPress() {
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.aty_splash;
    }


}
