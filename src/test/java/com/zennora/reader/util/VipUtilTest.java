package com.zennora.reader.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennora.reader.config.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipUtilTest {

    @Test
    public void vipStateFollowsTheAccount() {
        User.get().setAccount("{\"id\":7,\"is_open_vip\":1,\"vip_info\":{\"is_vip\":1}}");
        assertTrue(VipUtil.isVip());
        assertTrue(VipUtil.isVipOpen());
        assertTrue(VipUtil.hasBoughtVip());
        assertFalse(VipUtil.isLogin());

        User.get().setAccount("{\"id\":7,\"union\":\"138\",\"vip_info\":{\"is_vip\":2}}");
        assertFalse(VipUtil.isVip());
        assertTrue(VipUtil.isVipExpired());
        assertTrue(VipUtil.hasBoughtVip());
        assertFalse(VipUtil.isVipOpen());
        assertTrue(VipUtil.isLogin());

        User.get().setAccount("{\"id\":7}");
        assertFalse(VipUtil.hasBoughtVip());
    }
}
