/*
 * Describes a user's level state: the current level and grow value, the grow value for the next
 * level, rule text and url, four benefit lists for this and the next level, and a task list.
 * Unlike most beans here, every field is public and read directly, with no getters.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class UserLevelRespBean extends BaseRespBean<UserLevelRespBean.DataBean> {


    public static class DataBean {

        public String level_rule_url;
        public int current_level;
        public String level_rule_text;
        public List<UserLevelRespBean.DataBean.BenefitBean> daily_benefits;
        public List<UserLevelRespBean.DataBean.BenefitBean> level_benefits;
        public List<UserLevelRespBean.DataBean.BenefitBean> next_level_benefits;
        public List<UserLevelRespBean.DataBean.BenefitBean> next_daily_benefits;
        public int current_grow_value;
        public int next_level_grow_value;
        public List<UserLevelRespBean.DataBean.TaskBean> tasks;

        /**
         * BenefitBean is shared by all four benefit lists; type, state and the prize fields are
         * plain ints whose codes are not defined here.
         */
        public static class BenefitBean {

            public int type;
            public int current_level_value;
            public int slot_id;
            public int prize_type;
            public int prize_num;
            public int state;
        }

        public static class TaskBean {

            public int id;
            public String name;
            public int guide_type;
            public int task_type;
            public String deep_link;
            public int slot_id;
            public int prize_type;
            public int prize_num;
            public int status;
        }
    }
}
