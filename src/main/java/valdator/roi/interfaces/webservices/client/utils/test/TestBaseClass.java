/*
 * Holds the user name, password and web service URL shared by the test programs, and provides two
 * helpers that they call in order. runLogin opens a session and returns its response bean.
 * checkResponseError turns an error key in any response bean into a thrown Exception. The
 * subclasses shown fill the three fields through the setters in their constructors, then pass the
 * values back into runLogin.
 */
package valdator.roi.interfaces.webservices.client.utils.test;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.login.WsLogin;

/**
 * 
 * Basisklasse fuer alle anderen Test-Klassen
 * 
 * 
 *
 */
public class TestBaseClass {

    /**
     * @alias Das Passwort
     */
    private String passWord = null;
    /**
     * @alias Der Benutzername
     */
    private String userName = null;
    /**
     * @alias WebServiceURL
     */
    private String url = null;
    
    public String getPassWord() {
        return passWord;
    }
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    public String getUrl () {
        return this.url;
    }
    
    public void setUrl (String url) {
        this.url = url;
    }

    /** 
     * Eine Session wird aufgebaut damit spaeter die Tranaktion aufgebaut und die
     * WebServices verwendet werden kann
     * 
     * 
     * @throws Exception
     */
    public LoginResponseBean runLogin (String userName, String passWord, String url) throws Exception {
        
        // A fresh login client is built on each call from the arguments, not from the fields. The
        // response is returned without checking it, and callers test getConnected themselves.
        WsLogin wsl = new WsLogin ();
        wsl.setUserName(userName);
        wsl.setPassWord(passWord);
        wsl.setUrl(url);
        LoginResponseBean loginResponseBean = wsl.doWs();
       
        // The password is masked in the log. Only the user name and the server's reply fields are
        // written to standard error.
        System.err.println("Login :\n" + 
                           "UserName    : " + userName + "\n" +
                           "PassWord    : ********\n " +
                           "LogError    : " + loginResponseBean.getLogError() + "\n" +
                           "ErrorKey    : " + loginResponseBean.getErrorKey() + "\n" +
                           "Connected   : " + loginResponseBean.getConnected() + "\n" +
                           "WsSessionId : " + loginResponseBean.getWsSessionId());
        return loginResponseBean;
    }
    /**
     * @param baseResponseBean
     * 
     * Wenn ein Fehler aufgetreten wird eine Exception geworfen
     * @throws Exception
     */
    public void checkResponseError(BaseResponseBean baseResponseBean) throws Exception {
        // An error is signalled only by a non-null error key; a log error text on its own does not
        // raise the exception. The bean must not be null, because its getter is called first.
        if (baseResponseBean.getErrorKey() != null) {
            System.err.println("CheckError :" + baseResponseBean.getClass().getName() + "\n" +
                               "LogError    : " + baseResponseBean.getLogError() + "\n" +
                               "ErrorKey    : " + baseResponseBean.getErrorKey() + "\n" +
                               "\n");
            throw new Exception (baseResponseBean.getErrorKey());
        }
           
    }
}
