/*
 * Static helpers that give local-day bounds in milliseconds and read a response code from a
 * BaseRespBean, which is -1 when the bean is null.
 */
package com.zennora.reader.util;

import com.zennora.reader.mvp.model.RespBean.BaseRespBean;

import java.util.TimeZone;

public class CommonExUtils {

    public static void clearCache(){
    }

    /**
     * 获取今日开始时间
     * @return 毫秒，距离 1970
     */
    public static long getTodayStartTime(){
        long day = 1000*60*60*24;
        long offset = TimeZone.getDefault().getRawOffset();
        // Shifts to local time, floors to a whole day, then shifts back. With offset 28,800,000
        // and now 144,005,000, the sum 172,805,000 floors to 172,800,000, and subtracting the
        // offset gives 144,000,000.
        long st = (System.currentTimeMillis() + offset)/day*day;
        st = st - offset;
        return st;
    }

    /**
     * 获取结束时间
     * @return 毫秒
     */
    public static long getTodayEndTime(){
        return getTodayStartTime()+1000*60*60*24-1;
    }

    /**
     * 获取真实的事务响应码
     * @param bean
     * @return
     */
    public static int getRealResponseCode(BaseRespBean bean){
        int code = -1;
        if(bean != null){
            if(bean.getCode() == -1) {
                if(bean.getCode() != 0)
                    code = bean.getCode();
            } else
                code = bean.getCode();
        }
        return code;
    }

}
