// Stands in for the agent: loads a launcher by name, hands it the configuration and runs one
// test with it, printing each status with its steps and each run's attachments.
package com.zenrano.xagent;

import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CLauncher;
import com.zenrano.xagent.launcher.CReturnStatus;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

public class CAgent
{
    /**
     * CAgent <launcher class> <configuration .properties> <test path> <test name> <testcase>...
     */
    public static void main(String[] args) throws Exception
    {
        CLauncher launcher = (CLauncher) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        Properties configuration = new Properties();
        try (FileInputStream in = new FileInputStream(args[1])) {
            configuration.load(in);
        }
        launcher.setConfiguration(configuration);
        String testPath = args[2];
        String testName = args[3];

        if (print("initialize", launcher.initialize(1, testPath, testName)) != 1)
            System.exit(1);
        print("preRun", launcher.preRun(1, testPath, testName, new Vector<>(), ""));
        for (int i = 4; i < args.length; i++)
        {
            print("run " + args[i], launcher.run(1, testPath, testName, i - 3, i - 4, args[i], new Vector<>(), ""));
            for (File attachment : launcher.getAttachments())
                System.out.println("  attachment " + attachment);
            launcher.getAttachments().clear();
        }
        print("postRun", launcher.postRun(1, testPath, testName));
        print("terminate", launcher.terminate());
    }

    private static short print(String call, CReturnStatus status)
    {
        System.out.println(call + ": status " + status.getResult());
        for (CExecutionStep step : status.getSteps())
            System.out.println("  step " + step.getResult() + " " + step.getMessage());
        return status.getResult();
    }
}
