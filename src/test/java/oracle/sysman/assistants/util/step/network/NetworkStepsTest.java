package oracle.sysman.assistants.util.step.network;

import static org.junit.jupiter.api.Assertions.*;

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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** S7: the network update and directory service steps on files the test lays out. */
class NetworkStepsTest
{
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
            callStep(StepFactory.getBasicStep(StepID.DIR_SERVICE), ctx, 100);
        }

        public String getStepLogFileName()
        {
            return null;
        }
    }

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
        admin("listener.ora", "LISTENER = (ADDRESS = (PROTOCOL = TCP)(HOST = localhost)(PORT = 1521))\n");
        admin("sqlnet.ora", "NAMES.DEFAULT_DOMAIN = example.com\n");
        TestContext ctx = new TestContext(m_home.toString(), m_home.resolve("logs").toString());
        ctx.setIsSqlIntReq(false);
        ctx.getCommonAttributes().setSID("orcl");
        ctx.getCommonAttributes().setGDBName("orcl.example.com");
        ctx.getInitParamAttributes().createInitFile(m_home.resolve("init.ora").toString(), ctx.getCommonAttributes());
        return ctx;
    }

    @Test
    void dirServiceStepRegistersWithAConfiguredDirectory() throws Exception
    {
        admin("ldap.ora", "DEFAULT_ADMIN_CONTEXT = \"dc=example,dc=com\"\n");
        admin("directory.ora", "BIND_USERS = (USER = (NAME = cn=admin)(PASSWORD = pw1))\n");
        TestContext ctx = context();
        assertTrue(ctx.isDirServiceInstalled() && ctx.areCredentialsReqd());
        ctx.setDirServiceUserName("cn=admin");
        ctx.setDirServicePassword("bad");
        assertFalse(ctx.doDirServiceBind());
        assertEquals("[" + UtilResource.getUtilResource().getMessageResource().getString("DS_AUTHENTICATION_ERROR") + "]", ctx.m_messages.all());
        ctx.setDirServicePassword("pw1");
        assertTrue(ctx.doDirServiceBind());

        ctx.setDSRegistration(true);
        ctx.m_stepIDs = new StepID[] {DirServiceCaller.ID};
        assertTrue(ctx.run(), ctx.m_messages.all());
        assertTrue(ctx.getNetworkUtil().isDBRegistered("orcl"));
        assertTrue(read("directory.ora").contains("(SERVICE_NAME = orcl.example.com)"));
        assertTrue(Files.readString(m_home.resolve("init.ora")).contains("rdbms_server_dn=\"cn=orcl,dc=example,dc=com\""),
                   Files.readString(m_home.resolve("init.ora")));
    }

    @Test
    void dirServiceStepDoesNothingWithoutADirectory() throws Exception
    {
        TestContext ctx = context();
        ctx.setDSRegistration(true);
        assertFalse(ctx.isDSRegistrationSelected());
        ctx.m_stepIDs = new StepID[] {DirServiceCaller.ID};
        assertTrue(ctx.run());
        assertFalse(new File(m_home.toFile(), "network/admin/directory.ora").exists());
        assertFalse(Files.readString(m_home.resolve("init.ora")).contains("rdbms_server_dn"));
    }
}
