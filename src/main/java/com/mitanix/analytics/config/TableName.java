/*
 * Chooses one set of table names per game id and hands it out to the rest of the code. init maps
 * the id string to a GameTable subclass whose constructor overwrites the STEP_POINT and DEVICE
 * fields, and any unmatched id gets the base defaults. getGameTable returns null until init has
 * run at least once.
 */
package com.mitanix.analytics.config;

import com.mitanix.tools.log.XlcwLog;

/**
 * 表名
 */
public class TableName {

    /**
     * 表名
     */
    private static GameTable iGameTable;

    public static GameTable getGameTable() {
        return iGameTable;
    }

    /**
     * Each call replaces the previous choice. A null gameId throws NullPointerException, because
     * Java's switch on a String dereferences it.
     */
    public static void init(String gameId) {
        switch (gameId) {
            case GameId.B3:
                iGameTable = new B3();
                XlcwLog.protectedD("TableName.init >> gameId:" + gameId + " 使用B3模版");
                break;
            case GameId.B2:
                iGameTable = new B2();
                XlcwLog.protectedD("TableName.init >> gameId:" + gameId + " 使用B2模版");
                break;
            default:
                XlcwLog.protectedW("TableName.init >> gameId:" + gameId +" 使用默认模版");
                iGameTable = new GameTable();
                break;
        }
    }


    /**
     * Only B2 and B3 are matched by init; P1 is never used by the switch, so that id falls to the
     * default template.
     */
    private interface GameId {
        String B2 = "3";
        String B3 = "30";
        String P1 = "60";
    }


    public static class GameTable {
        /**
         * 节点
         */
        public String STEP_POINT = "step_point";
        /**
         * 设备信息
         */
        public String DEVICE = "device";

        /**
         * Because this constructor is private, only code inside TableName (init and the nested
         * subclasses) can create a table set.
         */
        private GameTable() {
        }
    }

    private static class B2 extends GameTable {

        public B2() {
            STEP_POINT = "step_point";
            DEVICE = "device";
        }
    }

    private static class B3 extends GameTable {

        public B3() {
            STEP_POINT = "b3step_point";
            DEVICE = "b3device";
        }
    }
}
