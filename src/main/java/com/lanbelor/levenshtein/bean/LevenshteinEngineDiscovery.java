package com.lanbelor.levenshtein.bean;

public class LevenshteinEngineDiscovery {

    public static final String BEAN_JNDI = "java:app/hl7v3/matching/levenshtein";

    /**
     * Used to find the related local bean
     *
     * @return local bean jndi
     */
    public String getLocalBean() {
        return BEAN_JNDI;
    }

    /**
     * Gets remote Bean jndi
     *
     * @return jndi of remote bean
     */
    public String getRemoteBean() {
        return BEAN_JNDI;
    }
}
