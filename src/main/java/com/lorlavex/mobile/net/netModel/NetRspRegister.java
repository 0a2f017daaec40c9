package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.response.NetRspBase;

//用户注册回复
public class NetRspRegister extends NetRspBase {
}
