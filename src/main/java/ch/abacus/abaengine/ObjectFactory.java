package ch.abacus.abaengine;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB uses this registry to create the message types named in AbaEngine's XmlSeeAlso list.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link KeepAliveResult }
     * 
     */
    public KeepAliveResult createKeepAliveResult() {
        // Returns an empty instance, so session is null until it is set.
        return new KeepAliveResult();
    }

    /**
     * Create an instance of {@link ReportResult }
     * 
     */
    public ReportResult createReportResult() {
        return new ReportResult();
    }

}
