package ch.abacus.abaengine;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * SOAP service contract for the engine; the names in the annotations fix the wire format, so
 * renaming a Java parameter is harmless but changing a name or partName breaks calls to the
 * server.
 */
@WebService(targetNamespace = "urn:AbaEngine", name = "AbaEngine")
@XmlSeeAlso({
    // Lists the JAXB registry so the result types it creates, KeepAliveResult and ReportResult,
    // are known to the binding context when messages are read.
    ObjectFactory.class
})
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface AbaEngine {


    /**
     *
     * @param userName
     * @param password
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(name = "loginReturn", partName = "loginReturn")
    public String login(
        @WebParam(name = "userName", partName = "userName")
        String userName,
        @WebParam(name = "password", partName = "password")
        String password);

    /**
     *
     * @param abaToken
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(name = "BoolResp", partName = "BoolResp")
    public boolean logout(
        @WebParam(name = "abaToken", partName = "abaToken")
        String abaToken);

    /**
     *
     * @param session
     * @return
     *     returns KeepAliveResult
     */
    @WebMethod
    @WebResult(name = "KeepAliveResult", partName = "KeepAliveResult")
    public KeepAliveResult keepAlive(
        @WebParam(name = "session", partName = "session")
        String session);

    /**
     *
     * @param session
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(name = "BoolResp", partName = "BoolResp")
    public boolean close(
        @WebParam(name = "session", partName = "session")
        String session);

    /**
     *
     * @param outputType
     * @param language
     * @param abaToken
     * @param year
     * @param parameter
     * @param reportName
     * @param client
     * @param timeout
     * @return
     *     returns ReportResult
     */
    @WebMethod
    @WebResult(name = "ReportResult", partName = "ReportResult")
    public ReportResult runReport(
        @WebParam(name = "abaToken", partName = "abaToken")
        String abaToken,
        @WebParam(name = "reportName", partName = "reportName")
        String reportName,
        @WebParam(name = "outputType", partName = "outputType")
        String outputType,
        @WebParam(name = "parameter", partName = "parameter")
        String parameter,
        @WebParam(name = "language", partName = "language")
        String language,
        @WebParam(name = "client", partName = "client")
        int client,
        @WebParam(name = "year", partName = "year")
        int year,
        @WebParam(name = "timeout", partName = "timeout")
        int timeout);

    /**
     *
     * @param outputType
     * @param language
     * @param abaToken
     * @param year
     * @param parameter
     * @param reportName
     * @param client
     * @param exportPath
     * @param timeout
     * @return
     *     returns ReportResult
     */
    @WebMethod
    @WebResult(name = "ReportResult", partName = "ReportResult")
    public ReportResult exportToFile(
        @WebParam(name = "abaToken", partName = "abaToken")
        String abaToken,
        @WebParam(name = "reportName", partName = "reportName")
        String reportName,
        @WebParam(name = "exportPath", partName = "exportPath")
        String exportPath,
        @WebParam(name = "outputType", partName = "outputType")
        String outputType,
        @WebParam(name = "parameter", partName = "parameter")
        String parameter,
        @WebParam(name = "language", partName = "language")
        String language,
        @WebParam(name = "client", partName = "client")
        int client,
        @WebParam(name = "year", partName = "year")
        int year,
        @WebParam(name = "timeout", partName = "timeout")
        int timeout);

    /**
     *
     * @param session
     * @param timeout
     * @return
     *     returns ReportResult
     */
    @WebMethod
    @WebResult(name = "ReportResult", partName = "ReportResult")
    public ReportResult retry(
        @WebParam(name = "session", partName = "session")
        String session,
        @WebParam(name = "timeout", partName = "timeout")
        int timeout);

    /**
     *
     * @param session
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(name = "BoolResp", partName = "BoolResp")
    public boolean cancel(
        @WebParam(name = "session", partName = "session")
        String session);

}
