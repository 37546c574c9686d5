package edu.ralnono.cse.swat.FactDb.Search;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends one thesaurus command as its length, a space, then the text, e.g. command 20000 with
 * argument ab is sent as "8 20000 ab".
 */
public class ThesCommand {

   final static String EXPAND = "20000";
   final static String GETRESULTS = "20001";
   final static String DISCONNECT = "close";

   int sizeOfCmd;
   String sizeOfCmdStr;
   String cmdStr;
   OutputStream outstream;

   // Parameters
   //    1. out = output stream for the socket
   //    2. cmd = thesaurus command in numerical Parka code text form
   //    3. arglist = list of any arguments for the command put into a single string and
   //                  separated from each other by one blank space.
   //
   ThesCommand(OutputStream out, String cmd, String arglist) {
      if (arglist.length() > 0)
          cmdStr = cmd + " " + arglist;
      else
          cmdStr = cmd;

      sizeOfCmd = cmdStr.length();
      sizeOfCmdStr = String.valueOf(sizeOfCmd) + " ";

      outstream = out;
   }


   void sendCommand() {
         String message = sizeOfCmdStr + cmdStr;
         byte bytes[] = new byte[message.length()];
         // This getBytes keeps the low byte of each char, so the length prefix counts chars and
         // bytes alike.
         message.getBytes(0, message.length(), bytes, 0);

         try {
              outstream.write(bytes, 0, message.length());
              outstream.flush();
         }
         catch (IOException e1) {
              // Write failures are only logged; the caller is not told.
              System.out.println("IO Error in sendCommand");
              System.out.println("   Command is " + cmdStr);
         }
    }

}
