/*
 * Stores the list of selectable languages in UserSession as a single string and rebuilds it from
 * there. Each entry is written as langId,name,locale and entries are joined with '/'; for example
 * "3,A,en/5,B,zh" parses back into two LoadDataModel items.
 */
package com.view.loading;

import com.http.requstData.ajaxModel.LoadDataModel;

import app.common.util.StringUtils;
import app.user.UserSession;

import java.util.ArrayList;

public class LanguageData {
	public static ArrayList<LoadDataModel> getLanguageListData(){

		ArrayList<LoadDataModel>  loadDataModels=new ArrayList<>();
		String langstr= UserSession.getInstance().getLanguageListStr();
		// An empty or missing string yields an empty list, never null.
		if(StringUtils.isEmpty(langstr)){
			return loadDataModels;
		}
		try{
			String[] s=langstr.split("/");
			LoadDataModel loadDataModel;
			for(int i=0; i<s.length; i++){
				String lstr=s[i];
				loadDataModel=new LoadDataModel();
				String langid=lstr.split(",")[0];
				String name=lstr.split(",")[1];
				String loc=lstr.split(",")[2];
				// An empty id becomes 0. An entry with fewer than three fields, or an id that is
				// not numeric, throws; the catch then keeps only the entries parsed before it.
				if(StringUtils.isEmpty(langid)){
					langid="0";
				}
				loadDataModel.langId=Integer.parseInt(langid);
				loadDataModel.name=name;
				loadDataModel.locale=loc;
				loadDataModels.add(loadDataModel);
			}
		}catch (Exception e){}

		return loadDataModels;
	}

	public static void saveLanguageListData(ArrayList<LoadDataModel> loadDataModels){
		if(loadDataModels==null){
			return;
		}
		String langstr="";
		StringBuffer buffer=new StringBuffer();
			for(LoadDataModel loadDataModel:loadDataModels){
				 buffer.append(loadDataModel.langId+","+loadDataModel.name+","+loadDataModel.locale+"/");
			}
		langstr=buffer.toString();
			if(!StringUtils.isEmpty(langstr)){
				// Drops the trailing '/'. An empty input list leaves the stored string unchanged.
				langstr=langstr.substring(0,langstr.length()-1);
				UserSession.getInstance().setLanguageListStr(langstr);
			}
	}
}
