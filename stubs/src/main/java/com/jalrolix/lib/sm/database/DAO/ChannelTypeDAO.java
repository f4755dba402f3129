package com.jalrolix.lib.sm.database.DAO;

import com.jalrolix.lib.sm.database.BO.ChannelType;
import org.hibernate.Session;

/**
 * Stand-in for the sales library's channel type DAO.
 */
public class ChannelTypeDAO {

    /**
     * Loads a channel type by id on the given session; null when the id is null or absent.
     */
    public ChannelType findById(Session session, Long channelTypeId) {
        if (channelTypeId == null) {
            return null;
        }
        return (ChannelType) session.get(ChannelType.class, channelTypeId);
    }
}
