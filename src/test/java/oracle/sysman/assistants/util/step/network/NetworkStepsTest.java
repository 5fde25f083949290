/*
 * Exercises the network update and directory service steps against listener, sqlnet, ldap and
 * directory files written into a fresh temporary home for each test. context() writes the listener
 * and sqlnet files, then builds a TestContext that does not require the SQL interface, with SID
 * orcl and global name orcl.example.com. Tests that need a directory write ldap.ora and
 * directory.ora before calling it. homeWithTools also lays out the home's tools and sets the
 * ORACLE_HOME system property, which clearHome removes after each test. The last test runs the
 * step's main on its own thread and dismisses each alert it shows through the event queue.
 */
package oracle.sysman.assistants.util.step.network;

import oracle.sysman.assistants.util.Components;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.TestContext;

import oracle.ewt.alert.BaseAlert;
import oracle.ewt.button.PushButton;
import oracle.ewt.multiLineLabel.MultiLineLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** S7: the network update and directory service steps on files the test lays out. */
class NetworkStepsTest
{
    /**
     * An instance field, so each test gets its own empty home.
     */
    @TempDir
    Path m_home;

    /** The caller's wrapper that runs the directory service step, a BasicStep, as a sub-step. */
    public static class DirServiceCaller extends Step
    {
        static final StepID ID = new StepID("DS_CALLER", DirServiceCaller.class.getName());

        public DirServiceCaller()
        {
            super(ID, "Directory", 10);
        }

        protected void executeImpl(StepContext ctx) throws StepExecutionException, InterruptedException
        {
            // Runs the directory service step as a sub-step, so it can be placed in a context's
            // step list.
            callStep(StepFactory.getBasicStep(StepID.DIR_SERVICE), ctx, 100);
        }

        public String getStepLogFileName()
        {
            return null;
        }
    }

    /**
     * Creates network/admin when missing; Files.writeString replaces any existing file of that
     * name.
     */
    private void admin(String name, String text) throws Exception
    {
        Path f = m_home.resolve("network/admin/" + name);
        Files.createDirectories(f.getParent());
        Files.writeString(f, text);
    }

    private String read(String name) throws Exception
    {
        return Files.readString(m_home.resolve("network/admin/" + name));
    }

    private TestContext context() throws Exception
    {
        // One TCP listener and no SID entries; the update tests look for the SID_DESC entries the
        // step adds.
        admin("listener.ora", "LISTENER = (ADDRESS = (PROTOCOL = TCP)(HOST = localhost)(PORT = 1521))\n"
            + "PASSWORDS_LISTENER = (secret)\n");
        admin("sqlnet.ora", "NAMES.DEFAULT_DOMAIN = example.com\n");
        TestContext ctx = new TestContext(m_home.toString(), m_home.resolve("logs").toString());
        // These steps run without the SQL interface.
        ctx.setIsSqlIntReq(false);
        ctx.getCommonAttributes().setSID("orcl");
        ctx.getCommonAttributes().setGDBName("orcl.example.com");
        // init.ora sits at the home root, where the tests look for rdbms_server_dn.
        ctx.getInitParamAttributes().createInitFile(m_home.resolve("init.ora").toString(), ctx.getCommonAttributes());
        return ctx;
    }

    @Test
    void dirServiceStepRegistersWithAConfiguredDirectory() throws Exception
    {
        // With both files present, isDirServiceInstalled and areCredentialsReqd are both true.
        admin("ldap.ora", "DEFAULT_ADMIN_CONTEXT = \"dc=example,dc=com\"\n");
        admin("directory.ora", "BIND_USERS = (USER = (NAME = cn=admin)(PASSWORD = pw1))\n");
        TestContext ctx = context();
        assertTrue(ctx.isDirServiceInstalled() && ctx.areCredentialsReqd());
        ctx.setDirServiceUserName("cn=admin");
        ctx.setDirServicePassword("bad");
        // A wrong password makes the bind fail and records exactly one authentication error
        // message.
        assertFalse(ctx.doDirServiceBind());
        assertEquals("[" + UtilResource.getUtilResource().getMessageResource().getString("DS_AUTHENTICATION_ERROR") + "]", ctx.m_messages.all());
        ctx.setDirServicePassword("pw1");
        assertTrue(ctx.doDirServiceBind());

        ctx.setDSRegistration(true);
        ctx.m_stepIDs = new StepID[] {DirServiceCaller.ID};
        assertTrue(ctx.run(), ctx.m_messages.all());
        assertTrue(ctx.getNetworkUtil().isDBRegistered("orcl"));
        assertTrue(read("directory.ora").contains("(SERVICE_NAME = orcl.example.com)"));
        // The server DN is cn= followed by the SID, joined to the admin context from ldap.ora.
        assertTrue(Files.readString(m_home.resolve("init.ora")).contains("rdbms_server_dn=\"cn=orcl,dc=example,dc=com\""),
                   Files.readString(m_home.resolve("init.ora")));

        // Cancelling the basic step undoes the registration the run made.
        StepFactory.getBasicStep(StepID.DIR_SERVICE).cancel(ctx);
        assertFalse(ctx.getNetworkUtil().isDBRegistered("orcl"));
    }

    @Test
    void failedRegistrationsRemoveTheGivenDistinguishedName() throws Exception
    {
        admin("ldap.ora", "DEFAULT_ADMIN_CONTEXT = \"dc=example,dc=com\"\n");
        admin("directory.ora", "BIND_USERS = (USER = (NAME = cn=admin)(PASSWORD = pw1))\n");
        TestContext ctx = context();
        // A DN is given in init.ora before the run; the test checks that failed registrations
        // remove it.
        ctx.getInitParamAttributes().getDBParameter("rdbms_server_dn").setInclude(true);
        ctx.getInitParamAttributes().getInitParameterFile().addParameter("rdbms_server_dn", "\"cn=given\"");
        ctx.getInitParamAttributes().getInitParameterFile().save();
        ctx.setDirServiceUserName("cn=admin");
        ctx.setDirServicePassword("pw1");
        assertTrue(ctx.doDirServiceBind());
        ctx.setDSRegistration(true);
        // two listeners without an address: both registrations fail
        ctx.setListenersToUpdate(new String[] {"NONE1", "NONE2"});
        ctx.m_stepIDs = new StepID[] {DirServiceCaller.ID};
        // The run still succeeds, but each failed listener registration shows one message.
        assertTrue(ctx.run(), ctx.m_messages.all());
        assertEquals(2, ctx.m_messages.m_shown.size(), ctx.m_messages.all());
        assertFalse(Files.readString(m_home.resolve("init.ora")).contains("rdbms_server_dn"),
                    Files.readString(m_home.resolve("init.ora")));
    }

    @Test
    void dirServiceStepDoesNothingWithoutADirectory() throws Exception
    {
        TestContext ctx = context();
        ctx.setDSRegistration(true);
        // Without ldap.ora, asking for registration does not select it, and the run writes neither
        // directory.ora nor a DN.
        assertFalse(ctx.isDSRegistrationSelected());
        ctx.m_stepIDs = new StepID[] {DirServiceCaller.ID};
        assertTrue(ctx.run());
        assertFalse(new File(m_home.toFile(), "network/admin/directory.ora").exists());
        assertFalse(Files.readString(m_home.resolve("init.ora")).contains("rdbms_server_dn"));
    }

    @AfterEach
    void clearHome()
    {
        // Keeps this test's home out of any later test.
        System.clearProperty("ORACLE_HOME");
    }

    private TestContext homeWithTools() throws Exception
    {
        TestContext.layOutHome(m_home);
        // sysman/config holds credentials.properties, which the update step writes.
        Files.createDirectories(m_home.resolve("sysman/config"));
        System.setProperty("ORACLE_HOME", m_home.toString());
        TestContext ctx = context();
        ctx.m_stepIDs = new StepID[] {StepID.UPDATE_NET_FILES};
        return ctx;
    }

    @Test
    void networkUpdateStepAddsThenDeletesTheDatabase() throws Exception
    {
        TestContext ctx = homeWithTools();
        // The step itself becomes the error listener, so its failures are shown through it.
        ctx.getStepErrorHandler().setErrorListener(StepFactory.getStep(StepID.UPDATE_NET_FILES));
        Path creds = m_home.resolve("sysman/config/credentials.properties");
        assertTrue(ctx.run(), ctx.m_messages.all());
        assertTrue(ctx.m_messages.m_shown.isEmpty(), ctx.m_messages.all());
        assertTrue(read("listener.ora").contains(
            "(SID_DESC = (GLOBAL_DBNAME = orcl.example.com)(ORACLE_HOME = " + m_home + ")(SID_NAME = orcl))"),
            read("listener.ora"));
        assertTrue(read("tnsnames.ora").contains("orcl.example.com ="), read("tnsnames.ora"));
        assertTrue(Files.readString(creds).contains("orcl.example.com.role=Normal"));
        // the reload's command file is gone
        assertEquals("[]", java.util.Arrays.toString(new File(ctx.getLoggingFolder()).list()));

        // Rerunning the same context in DELETE mode removes the listener, tnsnames and credential
        // entries the first run added.
        ctx.setContextOperation(StepContext.DELETE);
        assertTrue(ctx.run(), ctx.m_messages.all());
        assertFalse(read("listener.ora").contains("SID_NAME = orcl"), read("listener.ora"));
        assertFalse(read("tnsnames.ora").contains("orcl.example.com ="), read("tnsnames.ora"));
        assertFalse(Files.readString(creds).contains("orcl.example.com"));
    }

    @Test
    void networkUpdateCancelRemovesTheListenerEntryOfTheSid() throws Exception
    {
        TestContext ctx = homeWithTools();
        ctx.getCommonAttributes().setSID("orcl1");
        assertTrue(ctx.run(), ctx.m_messages.all());
        assertTrue(read("listener.ora").contains("(SID_NAME = orcl1)"), read("listener.ora"));
        StepFactory.getStep(StepID.UPDATE_NET_FILES).cancel(ctx);
        // context() wrote no SID entry, so after the cancel no SID_NAME remains at all.
        assertFalse(read("listener.ora").contains("SID_NAME"), read("listener.ora"));
    }

    @Test
    void networkUpdateFailureIsShownThroughTheErrorListener() throws Exception
    {
        TestContext ctx = homeWithTools();
        // a credential store that cannot be written
        Files.createDirectories(m_home.resolve("sysman/config/credentials.properties"));
        ctx.getStepErrorHandler().setErrorListener(StepFactory.getStep(StepID.UPDATE_NET_FILES));
        assertTrue(ctx.run());
        assertEquals(1, ctx.m_messages.m_shown.size());
        String msg = (String) ctx.m_messages.m_shown.elementAt(0);
        assertTrue(msg.startsWith("The network files " + m_home.resolve("network/admin/listener.ora") + " and "
                                  + m_home.resolve("network/admin/tnsnames.ora")
                                  + " could not be updated for database orcl.example.com."), msg);
        // The message also lists the listener names, each indented by two spaces.
        assertTrue(msg.contains("  LISTENER"), msg);
    }

    @Test
    void networkUpdateFailuresAreShownWithoutACallersListener() throws Exception
    {
        TestContext ctx = homeWithTools();
        // The first run fails on the credential store; the second can write it but its lsnrctl
        // exits with 1, so the reload fails. Both messages pile up in the same context, the
        // network files message first.
        Path creds = Files.createDirectories(m_home.resolve("sysman/config/credentials.properties"));
        assertTrue(ctx.run());
        Files.delete(creds);
        Files.writeString(m_home.resolve("bin/lsnrctl"), "#!/bin/sh\nexit 1\n");
        assertTrue(ctx.run());
        assertEquals(2, ctx.m_messages.m_shown.size(), ctx.m_messages.all());
        assertTrue(((String) ctx.m_messages.m_shown.elementAt(0)).startsWith("The network files"), ctx.m_messages.all());
        assertTrue(((String) ctx.m_messages.m_shown.elementAt(1)).startsWith("The listeners could not be reloaded"),
                   ctx.m_messages.all());
    }

    @Test
    void mainShowsBothManualUpdateMessages() throws Exception
    {
        // main blocks while its alerts are open, so it runs on its own thread while this thread
        // dismisses them.
        Thread main = new Thread(() -> {
            try { NetworkUpdateStep.main(new String[0]); } catch (Exception e) { throw new RuntimeException(e); }
        });
        main.start();
        // The alerts are expected in this order: the listener reload message, then the network
        // files message.
        String[] starts = {"The listeners could not be reloaded", "The network files"};
        for (String start : starts)
        {
            BaseAlert alert = null;
            // Polls up to 500 times at 10 ms, about 5 seconds, for a showing alert.
            for (int i = 0; i < 500 && alert == null; i++)
            {
                for (Window w : Window.getWindows())
                    if (w instanceof BaseAlert && w.isShowing())
                        alert = (BaseAlert) w;
                Thread.sleep(10);
            }
            assertNotNull(alert, start);
            String text = Components.find(alert, MultiLineLabel.class, null).getText();
            assertTrue(text.startsWith(start) && text.contains("gdbname") && text.contains("listener1 , listener2"), text);
            PushButton ignore = Components.find(alert, PushButton.class, "Ignore");
            // The push runs on the event thread; the loop below then waits up to about 5 seconds
            // for the alert to close, so the next search does not find it again.
            EventQueue.invokeLater(ignore::simulatePush);
            for (int i = 0; i < 500 && alert.isShowing(); i++)
                Thread.sleep(10);
        }
        main.join(10000);
        assertFalse(main.isAlive());
    }

}
