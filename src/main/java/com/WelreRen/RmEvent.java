/*
 * Shared static flag recording whether the main or chat page receives messages.
 */
package com.WelreRen;

public class RmEvent {


    public static MSG_RECEIVE_PAGE currentPage= MSG_RECEIVE_PAGE.MAIN_PAGE;



    public enum MSG_RECEIVE_PAGE{
        MAIN_PAGE,//主界面
        CHAT_PAGE,//聊天界面
    }
}
