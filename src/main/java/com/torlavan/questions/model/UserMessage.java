/*
 * A message for the user: id, type code, read state, creation time and a Body. Body holds one slot
 * for each of seven payload types, each a small holder of names and amounts with getters only. All
 * nested classes are static and Serializable, so a whole message, body included, can be
 * serialized. Reading a message means taking mtype and then the matching Body getter.
 */
package com.torlavan.questions.model;

import java.io.Serializable;

/**
 * 用户消息. mtype tells which part of body is filled:
 * 4 auditInfo, 10 earnInfo, 13 cashInfo, 16 inviteInfo, 18 joinReward, 20 ownerReward, 22/23 cashBack.
 */
public class UserMessage implements Serializable {
    int id;
    // 消息类型
    int mtype;
    // 0: 未读
    int status;
    String created_at;
    /**
     * Holds the type-specific payload. A getter returns null for any slot that was never set.
     */
    Body body;

    public int getId() {
        return id;
    }

    public int getMtype() {
        return mtype;
    }

    public int getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Body getBody() {
        return body;
    }

    /**
     * One field per payload kind. For example, a message with mtype 13 carries its amount in
     * cashInfo.total, and mtype 20 carries it in ownerReward.cash.
     */
    public static class Body implements Serializable {
        AuditInfo auditInfo;
        EarnInfo earnInfo;
        CashInfo cashInfo;
        InviteInfo inviteInfo;
        JoinReward joinReward;
        OwnerReward ownerReward;
        CashBack cashBack;

        public AuditInfo getAuditInfo() {
            return auditInfo;
        }

        public EarnInfo getEarnInfo() {
            return earnInfo;
        }

        public CashInfo getCashInfo() {
            return cashInfo;
        }

        public InviteInfo getInviteInfo() {
            return inviteInfo;
        }

        public JoinReward getJoinReward() {
            return joinReward;
        }

        public OwnerReward getOwnerReward() {
            return ownerReward;
        }

        public CashBack getCashBack() {
            return cashBack;
        }
    }

    /**
     * Payload of an audit message. credit is a whole number, while the money amounts in other
     * payloads are floats.
     */
    public static class AuditInfo implements Serializable {
        // 问卷名
        String name;
        // 审核结果, 如 "已下架"
        String result;
        String reason;
        // 发布所得积分
        int credit;

        public String getName() {
            return name;
        }

        public String getResult() {
            return result;
        }

        public String getReason() {
            return reason;
        }

        public int getCredit() {
            return credit;
        }
    }

    /**
     * Same shape as CashInfo. Only mtype decides which of the two a message uses.
     */
    public static class EarnInfo implements Serializable {
        // 收到的趣币
        float total;

        public float getTotal() {
            return total;
        }
    }

    public static class CashInfo implements Serializable {
        // 提现金额
        float total;

        public float getTotal() {
            return total;
        }
    }

    public static class InviteInfo implements Serializable {
        // 被邀请的好友
        String name;
        float reward;

        public String getName() {
            return name;
        }

        public float getReward() {
            return reward;
        }
    }

    /**
     * Payload of a join reward. The rewards game_ticket and creadit are ints, unlike the float
     * cash fields of OwnerReward and CashBack.
     */
    public static class JoinReward implements Serializable {
        // 问卷名
        String name;
        // 出题人
        String owner;
        int game_ticket;
        int creadit;

        public String getName() {
            return name;
        }

        public String getOwner() {
            return owner;
        }

        public int getGame_ticket() {
            return game_ticket;
        }

        public int getCreadit() {
            return creadit;
        }
    }

    /**
     * Payload of an owner reward: the issue name, a count of joins and a cash amount.
     */
    public static class OwnerReward implements Serializable {
        // 问卷名
        String name;
        int join_count;
        float cash;

        public String getName() {
            return name;
        }

        public int getJoin_count() {
            return join_count;
        }

        public float getCash() {
            return cash;
        }
    }

    /**
     * Shared by mtypes 22 and 23. Only mtype tells the two apart.
     */
    public static class CashBack implements Serializable {
        String name;
        float cash;

        public String getName() {
            return name;
        }

        public float getCash() {
            return cash;
        }
    }
}
