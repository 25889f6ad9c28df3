/*
 * Turns toolkit AjaxCallBack results for five response models into one listener call,
 * AjaxCallBack(state, responseMsg, responseData). Each public callback field is a ready instance
 * to hand to an HTTP request. All five share the single listener set through
 * setOnNetRequstAjaxCallBack, so it must be set before a response arrives or the result is
 * dropped. Every onFailure reports the URL and message through publicError. The three
 * status-checking callbacks also send each non-10000 status to PublicHandler before notifying the
 * listener, and loadCallback stores the response time for getTime.
 */
package com.http.requstData.ajaxCallback;

import android.content.Context;

import com.dev.baseClass.PublicHandler;
import com.http.requstData.ajaxModel.PublicJsonData;
import com.http.requstData.ajaxModel.PublicJsonObj;
import com.http.requstData.ajaxModel.PublicJsonObjData;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.http.requstData.ajaxModel.PublicJsonObjListStr;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import lib.core.report.ErrorReporter;
import app.util.LogUtil;
import app.common.util.StringUtils;

public class NetRequstAjaxCallBack {
	/**
	 * Shared by all five callbacks, so one instance serves one listener at a time; replacing it
	 * also redirects results of requests still in flight.
	 */
	private OnNetRequstAjaxCallBack onNetRequstAjaxCallBack;
	private Context mContext;

	public  NetRequstAjaxCallBack(Context mContext) {
		this.mContext = mContext;
	}
	
	private  String userpwd;
	private void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	private String time;

	/**
	 * Returns "" instead of null when nothing has been stored; the value is written only by
	 * loadCallback on status 10000 with a listener present, or by a direct setTime call.
	 */
	public String getTime() {
		if (StringUtils.isEmpty(time)) {
			time = "";
		}
		return time;
	}

	/**
	 * responseData has no fixed type: the payload on success, the Integer status for specially
	 * handled codes, a String such as "400", "" or the failure message otherwise, or the whole
	 * parsed object for the list callbacks.
	 */
	public interface OnNetRequstAjaxCallBack {
		public void AjaxCallBack(boolean state, String responseMsg,
				Object responseData);
	}
	

    /**
     * Catches anything the reporter throws and only logs it, so the calling callback still goes on
     * to notify the listener.
     */
    public void publicError(String url,String strMsg) {
    	
    	try{
    		ErrorReporter.getInstance().reportError(url, strMsg);
    	}catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("publicError",""+e.toString());
		}
	}

    
	/**
	 * Unlike the other callbacks, a failure here passes the failure message itself as responseData
	 * instead of "400".
	 */
	public AjaxCallBack<PublicJsonObj> loadCallback = new AjaxCallBack<PublicJsonObj>() {
		@Override
		public void onFailure(String URL, Throwable t, int strMsg,
				String msg) {
			super.onFailure(URL, t, strMsg, msg);
			publicError(URL, msg);
			if (onNetRequstAjaxCallBack!=null) {
				onNetRequstAjaxCallBack.AjaxCallBack(false, "error:"+msg,msg);
			}
		}

		@Override
		public void onSuccess(String url, PublicJsonObj object) {
			super.onSuccess(url, object);
			if (object==null) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false, "","");
				}
				return;
			}
			int status = object.status;
			String msg = object.msg.toString();
			LogUtil.log("==="+"返回信息===" + status,"========="+msg);
			// Runs before the listener checks, so PublicHandler receives the status even when no
			// listener is set.
			if (status!=10000) {
				//网络请求部分共用回调
				PublicHandler.getIntences().sendStates(status,msg);
			}
			if ( status== 10000) {// 10000 成功 
				if (onNetRequstAjaxCallBack != null) {
					// The time is stored only on this path; with no listener set, a successful
					// response leaves the previous value in place.
					setTime(""+object.time);
					onNetRequstAjaxCallBack.AjaxCallBack(true,msg, object.data);
				}
			} else if (status==20007) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false,msg, status);
				}
			}else if (status==30007){
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false,msg, status);
				}
			}else {
				if (onNetRequstAjaxCallBack != null) {
					publicError(url, msg);
					onNetRequstAjaxCallBack.AjaxCallBack(false,msg, "");
				}
			}
		}
	};



	/**
	 * Maps each listed status to state false with that code as an Integer. For example, status
	 * 20008 first goes to sendStates(20008, msg), then to AjaxCallBack(false, msg, 20008).
	 */
	public AjaxCallBack<PublicJsonObjData> callback = new AjaxCallBack<PublicJsonObjData>() {
		@Override
		public void onFailure(String URL, Throwable t, int strMsg,
				String msg) {
			super.onFailure(URL, t, strMsg, msg);
			publicError(URL, msg);
           if (onNetRequstAjaxCallBack!=null) {
        	   onNetRequstAjaxCallBack.AjaxCallBack(false, "error:"+msg,"400");
           }
		}

		@Override
		public void onSuccess(String url, PublicJsonObjData object) {
			super.onSuccess(url, object);
			if (object==null) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false, "","400");
				}
				return;
			}
			int status = object.status;
			String msg = object.msg.toString();
			LogUtil.log(status+"",msg);
			if (status!=10000) {
				//网络请求部分共用回调
				PublicHandler.getIntences().sendStates(status,msg);
			}
			if ( status== 10000) {// 10000 成功 
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(true,msg, object.data);
				}
			}else if (status==20070) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false,msg, status);	
				}
			} else if (status==20007) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false,msg, status);	
				}
			}else if (status==20008) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false,msg, 20008);
				}
			}else if (status==20042) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false,msg,20042);
				}
			}
			else if (status==30002) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false,msg,30002);
				}
			}else if (status==30001) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false,msg,30001);
				}
			}else if (status==10003) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false,msg,10003);
				}
			}else if (status==10001) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false,msg,10001);
				}
			}else if (status==10002) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false,msg,10002);
				}
			}else if (status==40003) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(true,object.data,40003);
				}
			}
			else {
				if (onNetRequstAjaxCallBack != null) {
					publicError(url, msg);
					onNetRequstAjaxCallBack.AjaxCallBack(false,msg, "400");
				}
			}
		}
	};
	
	
		/**
		 * Same handling as callback, except that there are no branches for 10001, 10002, 10003 or
		 * 40003. Those codes fall to the final else, so they are reported and answered with "400".
		 */
		public AjaxCallBack<PublicJsonData> dataArrayCallback = new AjaxCallBack<PublicJsonData>() {
			@Override
			public void onFailure(String URL, Throwable t, int strMsg,
					String msg) {
				super.onFailure(URL, t, strMsg, msg);
				publicError(URL, msg);
				if (onNetRequstAjaxCallBack!=null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false, "error:"+msg,"400");
				}
			}

			@Override
			public void onSuccess(String url, PublicJsonData object) {
				super.onSuccess(url, object);
				if (object==null) {
					if (onNetRequstAjaxCallBack != null) {
						onNetRequstAjaxCallBack.AjaxCallBack(false, "","400");
					}
					return;
				}
				int status = object.status;
				String msg = object.msg.toString();
				LogUtil.log(status+"",msg);
				if (status!=10000) {
					//网络请求部分共用回调
					PublicHandler.getIntences().sendStates(status,msg);
				}
				if ( status== 10000) {// 10000 成功 
					if (onNetRequstAjaxCallBack != null) {
						onNetRequstAjaxCallBack.AjaxCallBack(true,msg, object.data);
					}
				}else if (status==20070) {
					if (onNetRequstAjaxCallBack != null) {
						onNetRequstAjaxCallBack.AjaxCallBack(false,msg, status);	
					}
				} else if (status==20007) {
					if (onNetRequstAjaxCallBack != null) {
						onNetRequstAjaxCallBack.AjaxCallBack(false,msg, status);	
					}
				}else if (status==20008) {
					if (onNetRequstAjaxCallBack != null) {
						onNetRequstAjaxCallBack.AjaxCallBack(false,msg, 20008);
					}
				}else if (status==20042) {
					if (onNetRequstAjaxCallBack != null) {
						onNetRequstAjaxCallBack.AjaxCallBack(false,msg,20042);
					}
				}
				else if (status==30002) {
					if (onNetRequstAjaxCallBack != null) {
						onNetRequstAjaxCallBack.AjaxCallBack(false,msg,30002);
					}
				}else if (status==30001) {
					if (onNetRequstAjaxCallBack != null) {
						onNetRequstAjaxCallBack.AjaxCallBack(false,msg,30001);
					}
				}
				else {
					if (onNetRequstAjaxCallBack != null) {
						publicError(url, msg);
						onNetRequstAjaxCallBack.AjaxCallBack(false,msg, "400");
					}
				}
			}
		};
	/**
	 * Does no status check: any non-null parsed object counts as success and is passed whole, so
	 * the listener has to inspect its fields itself.
	 */
	public AjaxCallBack<PublicJsonObjList> dataCallback = new AjaxCallBack<PublicJsonObjList>() {
		@Override
		public void onFailure(String URL, Throwable t, int strMsg,
				String msg) {
			super.onFailure(URL, t, strMsg, msg);
			publicError(URL, msg);
			if (onNetRequstAjaxCallBack != null) {
				onNetRequstAjaxCallBack.AjaxCallBack(false, "error:"+msg,"400");
			}
		}

		@Override
		public void onSuccess(String url, PublicJsonObjList object) {
			super.onSuccess(url, object);
			if (object==null) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false, "", "400");
				}
				return;
			}
			if (onNetRequstAjaxCallBack != null) {
				onNetRequstAjaxCallBack.AjaxCallBack(true,"", object);
			}
		}
	};


	/**
	 * Same contract as dataCallback for the PublicJsonObjListStr model: the whole object on
	 * success, "400" for a null object or a failure.
	 */
	public AjaxCallBack<PublicJsonObjListStr> dataStrCallback = new AjaxCallBack<PublicJsonObjListStr>() {
		@Override
		public void onFailure(String URL, Throwable t, int strMsg,
							  String msg) {
			super.onFailure(URL, t, strMsg, msg);
			publicError(URL, msg);
			if (onNetRequstAjaxCallBack != null) {
				onNetRequstAjaxCallBack.AjaxCallBack(false, "error:"+msg,"400");
			}
		}

		@Override
		public void onSuccess(String url, PublicJsonObjListStr object) {
			super.onSuccess(url, object);
			if (object==null) {
				if (onNetRequstAjaxCallBack != null) {
					onNetRequstAjaxCallBack.AjaxCallBack(false, "", "400");
				}
				return;
			}
			if (onNetRequstAjaxCallBack != null) {
				onNetRequstAjaxCallBack.AjaxCallBack(true,"", object);
			}
		}
	};





	/**
	 * Must be called before a request completes; because the field is shared, a later call changes
	 * the target of every callback on this instance.
	 */
	public void setOnNetRequstAjaxCallBack(
			OnNetRequstAjaxCallBack onNetRequstAjaxCallBack) {
		this.onNetRequstAjaxCallBack = onNetRequstAjaxCallBack;
	}

	/**
	 * Public, so callers can overwrite the time that loadCallback stores; getTime turns a null or
	 * empty value into "".
	 */
	public void setTime(String time) {
		this.time = time;
	}



}
