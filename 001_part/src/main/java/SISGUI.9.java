/*
 * Generates the files a run of the system needs: folders and sources for five system components,
 * one source per algorithm component built from a template, Windows batch scripts that compile and
 * start each component, message-definition XMLs, and the XMLs that create each system component.
 * createscripts reads specdata.cycles, where each Cycle holds its Comp entries, and builds paths
 * under ../Components/<cycle>/<comp> from their names. createsysxml and createinitxml share one
 * set of message IDs: every input or output ID listed in createinitxml matches a message written
 * by createsysxml, so a change to one needs a matching change to the other. Each writing method
 * catches every exception without reporting it.
 */
import java.awt.Frame;

class SISGUI
	extends Frame
{
	/**
	 * Read by createscripts, which uses only its cycles list; each entry is treated as a Cycle
	 * whose name and component names become folder paths.
	 */
	SpecData specdata;

	// stores information for each cycle
	class Cycle
	{
		// data
		boolean initialround;
		boolean parallel;
		/**
		 * Algorithm components of the cycle, in order; createscripts emits one javac line per
		 * entry, so an empty list gives the cycle no compile lines.
		 */
		java.util.ArrayList<Comp> comps;
		/**
		 * Inserted unescaped into folder paths and batch lines, and joined with a component name
		 * as <cycle>_<comp> by copysiscomp.
		 */
		String name;
		java.util.ArrayList<TestData> testdata;

		// constructor
		Cycle()
		{
			// Both lists start empty rather than null, so callers can add to them at once and
			// loops over a new cycle simply run zero times.
			comps=new java.util.ArrayList<Comp>();
			testdata=new java.util.ArrayList<TestData>();
		}
	}

	// stores information about the algorithms
	class Comp
	{
		// data
		String name;
		java.util.ArrayList<String> pars;

		// constructor
		Comp()
		{
			pars=new java.util.ArrayList<String>();
		}
	}

	// returns a list of parameters stored in one string
	String convertpars(String in)
	{
		// data
		String result;
		java.util.StringTokenizer st;
		String strtemp;

		// init
		result="";
		// StringTokenizer treats each ';' as a separator and skips empty tokens, so "a;;b" yields
		// two tokens, not three.
		st=new java.util.StringTokenizer(in,";");
		// cycle
		while (st.hasMoreTokens())
		{
			// Each token is trimmed and followed by one space: for "x ; y;z" the loop builds "x y
			// z " and the final trim drops the trailing space, giving "x y z"; input with no
			// tokens, such as "" or ";;", returns "".
			strtemp=st.nextToken().trim();
			result=result+strtemp+" ";
		}

		// return
		return(result.trim());
	}

	// constructs the system component folders
	void createsystemcomps(java.io.File in)
	{
		// enumerator
		new java.io.File(in.toString(),"Enumerator").mkdirs();
		// The folder made just above exists before each call here; every system folder gets its
		// own main source plus a Util.java, and all five Util files are passed the same "util"
		// key.
		simplecopy(new java.io.File(in.toString(),"Enumerator/Enumerator.java"),"en");
		simplecopy(new java.io.File(in.toString(),"Enumerator/Util.java"),"util");

		// eliminator
		new java.io.File(in.toString(),"Eliminator").mkdirs();
		simplecopy(new java.io.File(in.toString(),"Eliminator/Eliminator.java"),"el");
		simplecopy(new java.io.File(in.toString(),"Eliminator/Util.java"),"util");

		// datasender
		new java.io.File(in.toString(),"DataSender").mkdirs();
		simplecopy(new java.io.File(in.toString(),"DataSender/DataSender.java"),"ds");
		simplecopy(new java.io.File(in.toString(),"DataSender/Util.java"),"util");

		// verifier
		new java.io.File(in.toString(),"Verifier").mkdirs();
		simplecopy(new java.io.File(in.toString(),"Verifier/Verifier.java"),"ver");
		simplecopy(new java.io.File(in.toString(),"Verifier/Util.java"),"util");

		// time controller
		new java.io.File(in.toString(),"TimeController").mkdirs();
		simplecopy(new java.io.File(in.toString(),"TimeController/TimeController.java"),"tc");
		simplecopy(new java.io.File(in.toString(),"TimeController/Util.java"),"util");
	}

	// writes a component source file from the template, filling in cycle and algorithm names
	void copysiscomp(Cycle tcycle,Comp tcomp,java.io.File in)
	{
		// data
		java.io.PrintWriter pw;
		java.io.BufferedReader br;
		String temp;

		// do
		try
		{
			// init
			pw=new java.io.PrintWriter(new java.io.FileWriter(in));
			// The output file is opened before the template, so if Templates/siscomp cannot be
			// opened the target has already been created, empty; the template path is resolved
			// against the working directory, not against in.
			br=new java.io.BufferedReader(new java.io.FileReader(new java.io.File("Templates/siscomp")));

			// read
			while (br.ready())
			{
				// Every template line is copied in order; lines without markers pass through
				// unchanged.
				temp=br.readLine();

				// check for replace statements
				if (temp.contains("REPLACE_NAME"))
					temp=temp.replace("REPLACE_NAME",tcycle.name+"_"+tcomp.name);
				// With cycle "C1" and component "Sort", REPLACE_NAME becomes "C1_Sort",
				// REPLACE_ALG becomes "Sort" and REPLACE_CYCLE becomes "C1"; replace changes every
				// occurrence on the line, and since REPLACE_NAME is handled first, its inserted
				// text is then scanned for the other two markers too.
				if (temp.contains("REPLACE_ALG"))
					temp=temp.replace("REPLACE_ALG",tcomp.name);
				if (temp.contains("REPLACE_CYCLE"))
					temp=temp.replace("REPLACE_CYCLE",tcycle.name);

				// write
				pw.println(temp);
			}

			// finish
			br.close();
			// Closing the writer is what makes the lines reach the file; any exception before this
			// point goes to the empty catch, so the caller cannot tell a failed copy from a good
			// one.
			pw.flush();
			pw.close();
		}
		catch (Exception e)
		{
		}
	}

	// create script files
	void createscripts(java.io.File in)
	{
		// data
		java.io.PrintWriter pw;
		Cycle tempcycle;

		// do
		try
		{
			// enumerator
			pw=new java.io.PrintWriter(new java.io.FileWriter(new java.io.File(in.toString(),"runEnumerator.bat")));
			// Each script is written from scratch, since a FileWriter opened without append
			// truncates an existing file.
			pw.println("@echo off");
			pw.println("title Enumerator");
			pw.println();

			// cycle
			for (int i=0;i<specdata.cycles.size();i++)
			{
				// get data
				tempcycle=specdata.cycles.get(i);

				// components
				for (int j=0;j<tempcycle.comps.size();j++)
					pw.println("javac -sourcepath "+ "../Components/"+tempcycle.name+"/"+tempcycle.comps.get(j).name+" "+
					"../Components/"+tempcycle.name+"/"+tempcycle.comps.get(j).name+"/*.java");
			}

			// javac
			pw.println();
			pw.println("cd ../System/Enumerator");
			pw.println("javac *.java");
			pw.println("java Enumerator");
			pw.flush();
			pw.close();

			// data sender
			pw=new java.io.PrintWriter(new java.io.FileWriter(new java.io.File(in.toString(),"runDataSender.bat")));
			pw.println("@echo off");
			pw.println("title DataSender");
			pw.println();
			pw.println("cd ../System/DataSender");
			pw.println("javac *.java");
			pw.println("java DataSender");
			pw.flush();
			pw.close();

			// eliminator
			pw=new java.io.PrintWriter(new java.io.FileWriter(new java.io.File(in.toString(),"runEliminator.bat")));
			pw.println("@echo off");
			pw.println("title Eliminator");
			pw.println();
			pw.println("cd ../System/Eliminator");
			pw.println("javac *.java");
			pw.println("java Eliminator");
			pw.flush();
			pw.close();

			// verifier
			pw=new java.io.PrintWriter(new java.io.FileWriter(new java.io.File(in.toString(),"runVerifier.bat")));
			pw.println("@echo off");
			pw.println("title Verifier");
			pw.println();
			pw.println("cd ../System/Verifier");
			pw.println("javac *.java");
			pw.println("java Verifier");
			pw.flush();
			pw.close();

			// time controller
			pw=new java.io.PrintWriter(new java.io.FileWriter(new java.io.File(in.toString(),"runTimeController.bat")));
			pw.println("@echo off");
			pw.println("title TimeController");
			pw.println();
			pw.println("cd ../System/TimeController");
			pw.println("javac *.java");
			pw.println("java TimeController");
			pw.flush();
			pw.close();
		}
		catch (Exception e)
		{
		}
	}

	// create the system xml files
	void createsysxml(java.io.File in)
	{
		// local data
		KeyValueList kvlist;

		// do
		try
		{
			// 611
			kvlist=new KeyValueList();
			// Each block starts a fresh KeyValueList, so no pairs carry over between messages, and
			// writes it to a file named after its MsgID.
			kvlist.addPair("MsgID","611");
			kvlist.addPair("Description","From TimeController, notify Enumerator to start.");
			kvlist.addPair("Name","TimeController");
			kvlist.addPair("Cycle1","Value");
			kvlist.addPair("Cycle2","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"611.XML"));

			// 621
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","621");
			kvlist.addPair("Description","From Enumerator, notify Eliminator created algorithm instance.");
			kvlist.addPair("Name","Enumerator");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");
			kvlist.addPair("CompName","Value");
			kvlist.addPair("Parameters","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"621.XML"));

			// 622
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","622");
			kvlist.addPair("Description","From Enumerator, notify Eliminator algorithm creation complete.");
			kvlist.addPair("Name","Enumerator");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");
			kvlist.addPair("FinalRound","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"622.XML"));

			// 601
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","601");
			kvlist.addPair("Description","From DataSender, the test data message.");
			kvlist.addPair("Name","DataSender");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");
			kvlist.addPair("Data","value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"601.XML"));

			// 602
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","602");
			kvlist.addPair("Description","From algorithm instances, the result data message.");
			// Name holds "CompName" here and in 614 because, per the Description, these messages
			// come from algorithm instances rather than from one fixed system component.
			kvlist.addPair("Name","CompName");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");
			kvlist.addPair("Data","value");
			kvlist.addPair("Result","value");
			kvlist.addPair("Runtime","value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"602.XML"));

			// 603
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","603");
			kvlist.addPair("Description","From Verifier, the evaluation of algorithm comps' performance.");
			kvlist.addPair("Name","Verifier");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");
			kvlist.addPair("CompName","Value");
			kvlist.addPair("Data","value");
			kvlist.addPair("Result","value");
			kvlist.addPair("Evaluation","value");
			kvlist.addPair("Runtime","value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"603.XML"));

			// 631
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","631");
			kvlist.addPair("Description","From Eliminator, notify DataSender to send next round of data.");
			kvlist.addPair("Name","Eliminator");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"631.XML"));

			// 604
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","604");
			kvlist.addPair("Description","From DataSender, notify Eliminator all data sent.");
			kvlist.addPair("Name","DataSender");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"604.XML"));

			// 632
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","632");
			kvlist.addPair("Description","From Eliminator, notify Enumerator elimination result.");
			kvlist.addPair("Name","Eliminator");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");
			// Live and dead components are keyed by a word, a space and an index, the same pattern
			// createinitxml uses for its InputMsgID and OutputMsgID keys.
			kvlist.addPair("LiveComp 1","value");
			kvlist.addPair("LiveComp 2","value");
			kvlist.addPair("DeadComp 1","value");
			kvlist.addPair("DeadComp 2","value");
			kvlist.addPair("FinalRound","value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"632.XML"));

			// 623
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","623");
			kvlist.addPair("Description","From Enumerator, notify Eliminator to do cycle concentration.");
			kvlist.addPair("Name","Enumerator");
			kvlist.addPair("Cycle","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"623.XML"));

			// 633
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","633");
			kvlist.addPair("Description","From Eliminator, notify TimeController cycle concentration complete.");
			kvlist.addPair("Name","Eliminator");
			kvlist.addPair("Cycle","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"633.XML"));

			// 612
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","612");
			kvlist.addPair("Description","From TimeController, notify SISServer running finish.");
			kvlist.addPair("Name","TimeController");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"612.XML"));

			// 613
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","613");
			kvlist.addPair("Description","From TimeController, notify SIS system to reset.");
			kvlist.addPair("Name","TimeController");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"613.XML"));

			// 614
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","614");
			kvlist.addPair("Description","From algorithm instances, notify TimeController necessary update of environment variables.");
			kvlist.addPair("Name","CompName");
			kvlist.addPair("EnvironmentVarName1","value");
			kvlist.addPair("EnvironmentVarName2","value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"614.XML"));
		}
		catch (Exception e)
		{
		}
	}

	// create the initial xmls
	void createinitxml(java.io.File in)
	{
		// locals
		KeyValueList kvlist;
		// Collects the path of each creation file, one per line, in the order the blocks run:
		// Enumerator, DataSender, Verifier, TimeController, Eliminator.
		java.io.PrintWriter pw;

		// do
		try
		{
			// init
			pw=new java.io.PrintWriter(new java.io.FileWriter(new java.io.File(in.toString(),"list_InitXML.txt")));

			// enumerator
			kvlist=new KeyValueList();

			// base info
			kvlist.addPair("MsgID","20");
			// Every creation message uses MsgID 20; Name and Description tell the components
			// apart, and the InputMsgID and OutputMsgID keys are numbered from 1 with no gaps.
			kvlist.addPair("Description","Create Enumerator");
			kvlist.addPair("Name","Enumerator");

			// input ids
			kvlist.addPair("InputMsgID 1","611");
			// Enumerator takes 611 from TimeController, 632 from Eliminator and the reset message
			// 613, each an output listed in another block here.
			kvlist.addPair("InputMsgID 2","632");
			kvlist.addPair("InputMsgID 3","613");

			// output ids
			kvlist.addPair("OutputMsgID 1","621");
			kvlist.addPair("OutputMsgID 2","622");
			kvlist.addPair("OutputMsgID 3","623");
			kvlist.addPair("OutputMsgID 4","20");
			kvlist.addPair("OutputMsgID 5","21");
			kvlist.addPair("OutputMsgID 6","27");

			// write
			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"CreateEnumerator.XML"));
			// The path is listed only after writeToXML returns, so an exception there leaves this
			// file out of the list and skips every later block.
			pw.println(new java.io.File(in.toString(),"CreateEnumerator.XML").toString());

			// datasender
			kvlist=new KeyValueList();

			// base info
			kvlist.addPair("MsgID","20");
			kvlist.addPair("Description","Create DataSender");
			kvlist.addPair("Name","DataSender");

			// input ids
			kvlist.addPair("InputMsgID 1","631");
			// 613 is an input to Enumerator, DataSender and Eliminator but not to Verifier; a
			// component meant to react to a reset needs 613 among its inputs.
			kvlist.addPair("InputMsgID 2","613");

			// output ids
			kvlist.addPair("OutputMsgID 1","601");
			kvlist.addPair("OutputMsgID 2","604");

			// write
			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"CreateDataSender.XML"));
			pw.println(new java.io.File(in.toString(),"CreateDataSender.XML").toString());

			// verifier
			kvlist=new KeyValueList();

			// base info
			kvlist.addPair("MsgID","20");
			kvlist.addPair("Description","Create Verifier");
			kvlist.addPair("Name","Verifier");

			// input ids
			kvlist.addPair("InputMsgID 1","602");

			// output ids
			kvlist.addPair("OutputMsgID 1","603");

			// write
			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"CreateVerifier.XML"));
			pw.println(new java.io.File(in.toString(),"CreateVerifier.XML").toString());

			// time controller
			kvlist=new KeyValueList();

			// base info
			kvlist.addPair("MsgID","20");
			kvlist.addPair("Description","Create TimeController");
			kvlist.addPair("Name","TimeController");

			// input ids
			kvlist.addPair("InputMsgID 1","633");
			// TimeController sends 611 to start the Enumerator and receives 633 when the
			// Eliminator reports cycle concentration complete, as the descriptions in createsysxml
			// state.
			kvlist.addPair("InputMsgID 2","614");

			// output ids
			kvlist.addPair("OutputMsgID 1","611");
			kvlist.addPair("OutputMsgID 2","612");
			kvlist.addPair("OutputMsgID 3","613");

			// write
			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"CreateTimeController.XML"));
			pw.println(new java.io.File(in.toString(),"CreateTimeController.XML").toString());

			// eliminator
			kvlist=new KeyValueList();

			// base info
			kvlist.addPair("MsgID","20");
			kvlist.addPair("Description","Create Eliminator");
			kvlist.addPair("Name","Eliminator");

			// input ids
			kvlist.addPair("InputMsgID 1","621");
			// Eliminator consumes 621 and 622 from Enumerator, 603 from Verifier, 604 from
			// DataSender and 623 from Enumerator, and its three outputs go to DataSender (631),
			// Enumerator (632) and TimeController (633).
			kvlist.addPair("InputMsgID 2","622");
			kvlist.addPair("InputMsgID 3","603");
			kvlist.addPair("InputMsgID 4","604");
			kvlist.addPair("InputMsgID 5","623");
			kvlist.addPair("InputMsgID 6","613");

			// output ids
			kvlist.addPair("OutputMsgID 1","631");
			kvlist.addPair("OutputMsgID 2","632");
			kvlist.addPair("OutputMsgID 3","633");

			// write
			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"CreateEliminator.XML"));
			pw.println(new java.io.File(in.toString(),"CreateEliminator.XML").toString());

			// close
			pw.flush();
			pw.close();
		}
		catch (Exception e)
		{
		}
	}
}
