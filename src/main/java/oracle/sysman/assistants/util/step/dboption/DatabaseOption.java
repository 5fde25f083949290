package oracle.sysman.assistants.util.step.dboption;

import java.util.Vector;

import oracle.ewt.lwAWT.LWComponent;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.vbo.vbog.VbogTablespaceAttributes;

/**
 * Contract for an installable database option: its identity, ordering against other steps, whether
 * it can be installed, how to detect it, and its tablespace and init parameter needs.
 */
public interface DatabaseOption
{
  public String getName();
  public StepID getID();
  /**
   * Steps this option needs. See (d1) for how these differ from dependees.
   */
  public StepID[] getDependents();
  /*
   * (d1) Dependee is only introduced to break an execution dependence.
   * Dependent->Dependee generally implies slightly weaker dependence
   * as illustrated by the example:
   * Consider steps A (Abstract Version step) and B (Bytecode step).
   * B->A, A->B and that would introduce a loop in the step dependence graph.
   * ODMInst depends on A as well as B. But A and B are dependants other than
   * ODMInst. Further, B cannot be brought in automatically. In this case,
   * ODMInst->A suffices compared to ODMInst->{A, B}
   * ODMInst->B suffices compared to ODMInst->{A, B}
   * If ODMInst->A and ODMInst->B are used, then ODMInst gets
   * A if A is a standard Option and B only if B is standard and vice-versa.
   * If ODMInst->{A, B} were used, then ODMInst->B would be brought in when
   * A is standard. In general, execution dependence is implied by
   *
   * (i) Optionstep1->Optionstep2 if Optionstep1 needs Optionstep2
   *  or, more weakly
   * (ii) Optionstep1->Optionstep2 if Optionstep1 uses certain shells /
   *  programs to setup / configure operation.
   *  or, more weakly, since the program may be present,
   * (iii) Optionstep1->Optionstep2 if Optionstep1 uses any program or shell
   *  having functionality that could be exported to Optionstep2
   *
   *  Note that option parents are covered by (iii) above.
   */
  public StepID[] getDependees();
  /**
   * The implementations here return whether their install script exists under oracleHome.
   */
  public boolean feasible(String oracleHome);
  /**
   * The option steps here always return false.
   */
  public boolean done();
  public void undo() throws StepExecutionException;
  /**
   * Generates query to detect installation of option.
   */
  public String generateDetectOption();

  /**
   * Generates an alternative query to detect installation of option.
   */
  public String generateDetectOption0();

  /**
   * Creates a tablespace for the option with the minimum storage attributes
   * required by the option and also sets the logging and retention attributes
   * required by the option.
   * @return tablspaceAttributes containing the default parameters required by the option.
   */
  public VbogTablespaceAttributes createDefaultTablespace();

  /* Specifies whether the option needs an exclusive tablespace for itself. */
  public boolean needsTablespace();

  /************The below method is used for option tablespaces             
   * Returns SQL query to execute to give the tablespace Name for an option  
   * This will have an override in some options since the query that returns
   * Tablespace name of an Option will be different from the way default query
   * is framed since name of the tablespace could be different from optionName
   */
  public String getTablespaceNameSQLQuery();


  public boolean isStandardOption();
  /**
   * Standard status decides which dependees get pulled in; see (d1).
   */
  public void setAsStandardOption(boolean bStandard);
  public String[] getReqdUsernames();
  /**
   * ISearchOption reports WKSYS here.
   */
  public String[] getCreatedUsernames();

  /**
   * (d2) Add Option depends on Parent that depends on Child.
   * Add Option automatically pulls in children of Parent regardless of the fact
   * whether Add Option depends on children or not.
   * So, Parent specifies children used in case not specified in ChildArray.
   * For example, JServer depends on a Java Compiler. Java Compiler is called
   * a child of JServer and also forms an item in ChildArray of JServer.
   * Later on, some Option X might depend directly on Java Compiler (thus,
   * Java Compiler becomes an element of X.elements), but does not depend on
   * JServer (thus JServer not an element of X.elements but JServer has
   * added a pull in at a later time)
   * getChildOptions returns the option children to be pulled in
   */
  public Vector getChildOptions();
  /**
   * Registers an option to be pulled in along with this one; see (d2).
   */
  public void addChildOption(DatabaseOption option);

  /**
   * Tells whether the database has to be restarted after this option is installed.
   */
  public boolean bounceDBAfterInstall();
  public void setBounceDBAfterInstall(boolean bounce);

  /* Some options require
   * custom GUI operations to set / reset defaults
   */
  public boolean isCustomizable();
  public LWComponent getCustomContent(StepContext context);

  /**
   * Creates appropriate init*.ora parameters that are to be set.
   * <br><b>Pre-condition:</b> Attribute types, ranges and domains
   * have been set properly before call to this function.
   * @param context Context of the options step.
   */
  public void createInitParams(boolean bJServer, StepContext context);
}
