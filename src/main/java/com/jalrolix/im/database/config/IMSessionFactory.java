/*
 * Builds the SessionFactory lazily on the first getSession call, under the class lock so
 * concurrent first calls build it only once. Each call then opens a new Session, which the caller
 * must close.
 */
package com.jalrolix.im.database.config;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;

/**
 * Opens sessions of the one SessionFactory built from hibernate.cfg.xml.
 */
public class IMSessionFactory {

    private static SessionFactory sessionFactory;

    public static synchronized Session getSession() {
        if (sessionFactory == null) {
            sessionFactory = new AnnotationConfiguration().configure("hibernate.cfg.xml").buildSessionFactory();
        }
        return sessionFactory.openSession();
    }
}
