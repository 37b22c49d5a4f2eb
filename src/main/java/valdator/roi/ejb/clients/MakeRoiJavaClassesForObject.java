/*
 * Generates Java source files for a new object type in a fixed set of packages under one source
 * root. The caller fills objectName, objectExtend and offsetFilePath, directly or through the
 * setters, and then calls makeJavaClasses, which runs seven generators in turn. Each generator
 * builds its target path with getPath, writes fixed template lines through printString with
 * objectName and objectExtend spliced in, and closes the stream. The generated classes refer to
 * each other by name (the client bean builds a client bean definition, the home returns the remote
 * type), so a partial set leaves references to classes that were not written. main takes the four
 * settings from the command line.
 */
package valdator.roi.ejb.clients;

import java.io.File;
import java.io.FileOutputStream;

public class MakeRoiJavaClassesForObject {
    /**
     * Base name of every generated type: "Invoice" gives InvoiceEJB, InvoiceRemote,
     * InvoiceClientBean and so on. Every generator reads it directly, so it must be set before
     * makeJavaClasses; a null name ends up in the text as "null".
     */
    public String objectName = null;
    /**
     * Name prefix of the parent type. The generated EJB, remote interface, client bean and
     * definition extend objectExtend plus the same suffix, while the callback extends Custom plus
     * objectExtend plus CallBack.
     */
    public String objectExtend = null;
    public String classId = null;
    /**
     * Root source folder, which getPath puts in front of every target file, joined with a
     * backslash.
     */
    public String offsetFilePath = null;

    public void setObjectExtend(String newObjectExtend) {
        objectExtend = newObjectExtend;
    }
    public void setClassId(String newClassId) {
        classId =newClassId;
    }

    public void setObjectName(String newObjectName) {
        objectName =newObjectName;
    }

    public void setOffsetFilePath(String newOffsetFilePath) {
        offsetFilePath =newOffsetFilePath;
    }

    /**
     * Order matters only on failure: the first generator that throws stops the rest, and files
     * already written stay on disk. Each file is opened with a plain FileOutputStream, which
     * replaces an existing file of the same name.
     */
    public void makeJavaClasses() throws Exception {
        makeEJB();
        makeCallback();
        makeCustomCallback();
        makeBean();
        makeBeanDefinition();
        makeHome();
        makeRemote();
    }

    private String getPath(String packagePath, String name) {
        // Example: offsetFilePath "c:\src", package "valdator.roi.ejb.beans", name "FooEJB" gives
        // "c:\src\agorum\roi\ejb\beans\FooEJB.java". The target folders must already exist,
        // because FileOutputStream does not create them.
        String path=offsetFilePath+"\\"+packagePath+"\\"+name;
        // Replaces every dot in the whole string, not only in the package, so a dot in
        // offsetFilePath or objectName also becomes a folder separator; ".java" is appended
        // afterwards so its dot survives.
        path=path.replace('.','\\');
        path=path+".java";
        return path;
    }


    /**
     * Writes the remote interface, which extends objectExtend plus Remote and declares no methods
     * of its own; the create method generated by makeHome returns this type.
     */
    public void makeRemote() throws Exception {
        String path=getPath("valdator.roi.ejb.interfaces.remote",objectName+"Remote");
        File f=new File(path);
        FileOutputStream fos=new FileOutputStream(f);
        printString(fos,"/*");
        printString(fos," * @(#)"+objectName+"Remote.java");
        printString(fos," *");
        printString(fos," * Copyright 1999-2003 Example Corp, All Rights Reserved.");
        printString(fos," *");
        printString(fos," */");
        printString(fos," ");
        printString(fos,"package valdator.roi.ejb.interfaces.remote;");
        printString(fos,"");
        printString(fos,"");
        printString(fos,"/**");
        printString(fos," *");
        printString(fos," * "+objectName+" EJB Remote Interface");
        printString(fos," *");
        printString(fos," * @author  Jan Muster");
        printString(fos," * @version $Revision: 1.5 $");
        printString(fos," */");
        printString(fos,"public interface "+objectName+"Remote extends "+objectExtend+"Remote {");
        printString(fos,"");
        printString(fos,"}");
        fos.close();
    }


    /**
     * Writes the home interface, whose single create method returns the objectName Remote type;
     * that return type is why the remote package is imported with a wildcard.
     */
    public void makeHome() throws Exception {
        String path=getPath("valdator.roi.ejb.interfaces.home",objectName+"Home");
        File f=new File(path);
        FileOutputStream fos=new FileOutputStream(f);
        printString(fos,"/*");
        printString(fos," * @(#)"+objectName+"Home.java");
        printString(fos," *");
        printString(fos," * Copyright 1999-2003 Example Corp, All Rights Reserved.");
        printString(fos," *");
        printString(fos," */");
        printString(fos," ");
        printString(fos,"package valdator.roi.ejb.interfaces.home;");
        printString(fos,"");
        printString(fos,"import valdator.roi.ejb.interfaces.remote.*;");
        printString(fos,"");
        printString(fos,"import java.rmi.RemoteException;");
        printString(fos,"");
        printString(fos,"import javax.ejb.CreateException;");
        printString(fos,"import javax.ejb.EJBHome;");
        printString(fos,"");
        printString(fos,"/**");
        printString(fos," *");
        printString(fos," * "+objectName+" EJB Home Interface");
        printString(fos," *");
        printString(fos," * @author  Jan Muster");
        printString(fos," * @version $Revision: 1.5 $");
        printString(fos," */");
        printString(fos,"public interface "+objectName+"Home extends EJBHome {");
        printString(fos,"");
        printString(fos,"  public "+objectName+"Remote create() throws CreateException, RemoteException;");
        printString(fos,"");
        printString(fos,"}");
        fos.close();
    }

    /**
     * Writes the client bean definition. Its one-argument constructor passes the CLASS_NAME
     * constant of the generated client bean to the parent, and the two-argument constructor lets a
     * caller pass its own class name.
     */
    public void makeBeanDefinition() throws Exception {
        String path=getPath("valdator.roi.ejb.client.beans",objectName+"ClientBeanDefinition");
        File f=new File(path);
        FileOutputStream fos=new FileOutputStream(f);
        printString(fos,"/*");
        printString(fos," * @(#)"+objectName+"ClientBeanDefinition.java");
        printString(fos," *");
        printString(fos," * Copyright 1999-2003 Example Corp, All Rights Reserved.");
        printString(fos," *");
        printString(fos," */");
        printString(fos," ");
        printString(fos,"package valdator.roi.ejb.client.beans;");
        printString(fos,"");
        printString(fos,"import valdator.roi.ejb.common.SessionController;");
        printString(fos,"import valdator.roi.ejb.common.AttributeValue;");
        printString(fos,"");
        printString(fos,"import java.rmi.RemoteException;");
        printString(fos,"");
        printString(fos,"import javax.naming.Context;");
        printString(fos,"import javax.naming.InitialContext;");
        printString(fos,"");
        printString(fos,"/**");
        printString(fos," *");
        printString(fos," * "+objectName+" Client definition class");
        printString(fos," *");
        printString(fos," * @author  Jan Muster");
        printString(fos," * @version $Revision: 1.5 $");
        printString(fos," */");
        printString(fos,"public class "+objectName+"ClientBeanDefinition ");
        printString(fos,"  extends "+objectExtend+"ClientBeanDefinition implements java.io.Serializable {");
        printString(fos,"");
        printString(fos,"  /**");
        printString(fos,"   * Constructor");
        printString(fos,"   */");
        printString(fos,"  public "+objectName+"ClientBeanDefinition(SessionController sessionController) ");
        printString(fos,"    throws Exception {");
        printString(fos,"    super(sessionController, "+objectName+"ClientBean.CLASS_NAME);");
        printString(fos,"  }");
        printString(fos,"");
        printString(fos,"  /**");
        printString(fos,"   * Constructor");
        printString(fos,"   */");
        printString(fos,"  public "+objectName+"ClientBeanDefinition(SessionController sessionController,");
        printString(fos,"    String className) ");
        printString(fos,"    throws Exception {");
        printString(fos,"    super(sessionController, className);");
        printString(fos,"  }");
        printString(fos,"");
        printString(fos,"");
        printString(fos,"}");
        fos.close();
    }

    /**
     * Writes the client bean, whose getNewDefinition returns an instance of the class written by
     * makeBeanDefinition, declared as SuperObjectClientBeanDefinition.
     */
    public void makeBean() throws Exception {
        String path=getPath("valdator.roi.ejb.client.beans",objectName+"ClientBean");
        File f=new File(path);
        FileOutputStream fos=new FileOutputStream(f);
        printString(fos,"/*");
        printString(fos," * @(#)"+objectName+"ClientBean.java");
        printString(fos," *");
        printString(fos," * Copyright 1999-2003 Example Corp, All Rights Reserved.");
        printString(fos," *");
        printString(fos," */");
        printString(fos," ");
        printString(fos,"package valdator.roi.ejb.client.beans;");
        printString(fos,"");
        printString(fos,"import valdator.roi.ejb.common.AttributeValue;");
        printString(fos,"import valdator.roi.ejb.common.SessionController;");
        printString(fos,"");
        printString(fos,"import java.rmi.RemoteException;");
        printString(fos,"");
        printString(fos,"import javax.naming.Context;");
        printString(fos,"import javax.naming.InitialContext;");
        printString(fos,"");
        printString(fos,"/**");
        printString(fos," *");
        printString(fos," * Client Bean for the "+objectName+" Class");
        printString(fos," *");
        printString(fos," * @author  Jan Muster");
        printString(fos," * @version $Revision: 1.5 $");
        printString(fos," */");
        printString(fos,"public class "+objectName+"ClientBean extends "+objectExtend+"ClientBean ");
        printString(fos,"  implements java.io.Serializable {");
        printString(fos,"");
        // CLASS_NAME is objectName in upper case, so "Invoice" becomes "INVOICE". This is the only
        // line that calls a method on objectName, so a null name throws NullPointerException here
        // instead of producing text.
        printString(fos,"  public static String  CLASS_NAME               =   \""+this.objectName.toUpperCase()+"\";");
        printString(fos,"  //public static String  NAME_ATTRIBUTE           =   \"NAME\"        ;");
        printString(fos,"");
        printString(fos,"");
        printString(fos,"  /**");
        printString(fos,"   * Constructor");
        printString(fos,"   */");
        printString(fos,"  public "+objectName+"ClientBean() {");
        printString(fos,"    super();");
        printString(fos,"  }");
        printString(fos,"  /**");
        printString(fos,"   * Get a new Definition");
        printString(fos,"   */");
        printString(fos,"  public SuperObjectClientBeanDefinition getNewDefinition(");
        printString(fos,"        SessionController sessionController) throws Exception {");
        printString(fos,"    return new "+objectName+"ClientBeanDefinition(sessionController);");
        printString(fos,"  }");
        printString(fos,"");
        printString(fos,"}");
        fos.close();
    }

    /**
     * Writes the Custom class, which extends the plain callback of the same objectName. With
     * makeCallback this gives the chain CustomInvoiceCallBack extends InvoiceCallBack extends
     * CustomBaseCallBack when objectName is "Invoice" and objectExtend is "Base".
     */
    public void makeCustomCallback() throws Exception {
        String path=getPath("valdator.roi.ejb.callback","Custom"+objectName+"CallBack");
        File f=new File(path);
        FileOutputStream fos=new FileOutputStream(f);
        printString(fos,"/*");
        printString(fos," * @(#)Custom"+objectName+"CallBack.java");
        printString(fos," *");
        printString(fos," * Copyright 1999-2003 Example Corp, All Rights Reserved.");
        printString(fos," *");
        printString(fos," */");
        printString(fos," ");
        printString(fos,"package valdator.roi.ejb.callback;");
        printString(fos,"");
        printString(fos,"import javax.naming.Context;");
        printString(fos,"import javax.naming.InitialContext;");
        printString(fos,"");
        printString(fos,"/**");
        printString(fos," *");
        printString(fos," * Callback class that is called for the representing Object");
        printString(fos," *");
        printString(fos," * @author  Jan Muster");
        printString(fos," * @version $Revision: 1.5 $");
        printString(fos," */");
        printString(fos,"public class Custom"+objectName+"CallBack extends "+objectName+"CallBack {");
        printString(fos,"");
        printString(fos,"\t/**");
        printString(fos,"\t * Constructor");
        printString(fos,"\t */");
        printString(fos,"\tpublic Custom"+objectName+"CallBack() {");
        printString(fos,"\t}");
        printString(fos,"");
        printString(fos,"}");
        fos.close();
    }


    /**
     * Writes the plain callback, which extends the Custom callback of the parent type rather than
     * the parent's plain callback, so anything added in that Custom class is inherited.
     */
    public void makeCallback() throws Exception {
        String path=getPath("valdator.roi.ejb.callback",objectName+"CallBack");
        File f=new File(path);
        FileOutputStream fos=new FileOutputStream(f);
        printString(fos,"/*");
        printString(fos," * @(#)"+objectName+"CallBack.java");
        printString(fos," *");
        printString(fos," * Copyright 1999-2003 Example Corp, All Rights Reserved.");
        printString(fos," *");
        printString(fos," */");
        printString(fos," ");
        printString(fos,"package valdator.roi.ejb.callback;");
        printString(fos,"");
        printString(fos,"import javax.naming.Context;");
        printString(fos,"import javax.naming.InitialContext;");
        printString(fos,"");
        printString(fos,"/**");
        printString(fos," *");
        printString(fos," * Callback class that is called for the representing Object");
        printString(fos," *");
        printString(fos," * @author  Jan Muster");
        printString(fos," * @version $Revision: 1.5 $");
        printString(fos," */");
        printString(fos,"public class "+objectName+"CallBack extends Custom"+objectExtend+"CallBack {");
        printString(fos,"");
        printString(fos,"\t/**");
        printString(fos,"\t * Constructor");
        printString(fos,"\t */");
        printString(fos,"\tpublic "+objectName+"CallBack() {");
        printString(fos,"\t}");
        printString(fos,"");
        printString(fos,"}");
        fos.close();
    }


    /**
     * Writes the session bean class, extending objectExtend plus EJB and implementing SessionBean,
     * with only a constructor that calls super.
     */
    public void makeEJB() throws Exception {
        String path=getPath("valdator.roi.ejb.beans",objectName+"EJB");
        File f=new File(path);
        FileOutputStream fos=new FileOutputStream(f);
        printString(fos,"/*");
        printString(fos,"/*");
        printString(fos," * @(#)"+objectName+"EJB.java");
        printString(fos," *");
        printString(fos," * Copyright 1999-2003 Example Corp, All Rights Reserved.");
        printString(fos," *");
        printString(fos," */");
        printString(fos," ");
        printString(fos,"package valdator.roi.ejb.beans;");
        printString(fos,"");
        printString(fos,"import javax.ejb.SessionBean;");
        printString(fos,"");
        printString(fos,"import javax.naming.Context;");
        printString(fos,"import javax.naming.InitialContext;");
        printString(fos,"");
        printString(fos,"/**");
        printString(fos," *");
        printString(fos," * EJB for a "+objectName+", it contains all bussiness logic for");
        printString(fos," * that object");
        printString(fos," *");
        printString(fos," * @author  Jan Muster");
        printString(fos," * @version $Revision: 1.5 $");
        printString(fos," */");
        printString(fos,"public class "+objectName+"EJB extends "+objectExtend+"EJB implements SessionBean {");
        printString(fos,"");
        printString(fos,"  /**");
        printString(fos,"   * Constructor");
        printString(fos,"   */");
        printString(fos,"  public "+objectName+"EJB() {");
        printString(fos,"    super();");
        printString(fos,"  }");
        printString(fos,"");
        printString(fos,"}");
        fos.close();
    }

    /**
     * Encodes the text with the platform default charset, then writes a CRLF line ending whatever
     * the operating system.
     */
    private void printString(FileOutputStream fos, String s) throws Exception {
        fos.write(s.getBytes());
        fos.write("\r\n".getBytes());
    }

    /**
     * Expects four arguments in order: object name, parent name, class id and source root. With
     * fewer than four, the args access throws ArrayIndexOutOfBoundsException, which the outer
     * catch prints, and the end message is printed in every case.
     */
    public static void main(String[] args) {
        try {
            MakeRoiJavaClassesForObject makeRoiJavaClassesForObject=new MakeRoiJavaClassesForObject();
            makeRoiJavaClassesForObject.setObjectName(args[0]);
            makeRoiJavaClassesForObject.setObjectExtend(args[1]);
            makeRoiJavaClassesForObject.setClassId(args[2]);
            makeRoiJavaClassesForObject.setOffsetFilePath(args[3]);
            try {
                // Generation errors are caught here, so the outer catch sees only failures from
                // reading the arguments or creating the object.
                makeRoiJavaClassesForObject.makeJavaClasses();
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }

        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        System.err.println("Programm ende");
    }

}
