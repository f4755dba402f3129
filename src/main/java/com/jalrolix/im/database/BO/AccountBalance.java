package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A balance of an agent account, by balance type (table ACCOUNT_BALANCE).
 */
@Entity
@Table(name = "ACCOUNT_BALANCE")
public class AccountBalance implements java.io.Serializable {

    /**
     * No generator is mapped, so the caller sets the id.
     */
    @Id
    @Column(name = "BALANCE_ID")
    private Long balanceId;
    /**
     * A plain id, not a mapped relation: loading a balance loads no AccountAgent.
     */
    @Column(name = "ACCOUNT_ID")
    private Long accountId;
    @Column(name = "BALANCE_TYPE")
    private Long balanceType;
    @Column(name = "STATUS")
    private Long status;
    /**
     * Null in the column gives null, not zero.
     */
    @Column(name = "REAL_BALANCE")
    private Double realBalance;

    public Long getBalanceId() { return balanceId; }
    public void setBalanceId(Long balanceId) { this.balanceId = balanceId; }
    public Long getAccountId() { return accountId; }
    public void setAccountId(Long accountId) { this.accountId = accountId; }
    public Long getBalanceType() { return balanceType; }
    public void setBalanceType(Long balanceType) { this.balanceType = balanceType; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    public Double getRealBalance() { return realBalance; }
    public void setRealBalance(Double realBalance) { this.realBalance = realBalance; }
}
