/*
 * Opens an ODBC connection to an Access database file through the JDBC-ODBC bridge, runs one
 * query, and prints how long the execution call took and how many rows it returned. The steps run
 * in a fixed order: load the driver, connect, create a statement, execute, count the rows, then
 * close. A failed connection or statement creation returns early, while a failed driver load only
 * prints a message and carries on. Several SQL strings are built, but only the one passed to
 * executeQuery is run.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * SqlQuery times a test query against an MS Access database over ODBC
 */

public class SqlQuery
{
	public static void main(String[] args)
	{
		Connection con = null;
		Statement stmt = null;
		
		new SqlQuery();

		try
		{
			// Loads the bridge driver class so DriverManager can resolve the jdbc:odbc URL. If
			// loading fails, the message is printed and the method still goes on to the connect
			// step.
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		}
		catch (ClassNotFoundException e)
		{
			System.out.print("ClassNotFoundException: ");
			System.out.println(e.getMessage());
		}

		try
		{			
			// The part after the semicolon sets DBQ to the database file path. User name and
			// password are passed as empty strings.
			String s_open =	"jdbc:odbc:MS Access Database;DBQ=c:\\fact_10.mdb";	
			con=DriverManager.getConnection(s_open,"","");		    
			
		}
		catch (SQLException e)
		{
			System.out.println("error");			
			// Walks the chain of SQLExceptions linked by getNextException and prints the state,
			// message and vendor code of each one, stopping when the chain reaches null.
			while(e!=null)
			{
				System.out.println("SQLState:"+ e.getSQLState());				
				System.out.println("Message :"+ e.getMessage());				
				System.out.println("Vendor  :"+ e.getErrorCode());			
				e=e.getNextException();	
				System.out.println(" ");
			}			
			return;
		}
		
		try
		{
			stmt=con.createStatement();
		}
		catch(SQLException e)
		{
			System.out.println("error_in_stmt");
			return;
		}
		String qs = "SELECT id FROM Person_1 UNION SELECT id FROM Employee_1 "+
		"UNION SELECT id FROM Student_1 UNION SELECT id FROM AdministrativeStaff_1 "+
		"UNION SELECT id FROM Director_1 UNION SELECT id FROM Faculty_1 UNION "+
		"SELECT id FROM ResearchAssistant_1 UNION SELECT id FROM TeachingAssistant_1 "+
		"UNION SELECT id FROM graduateStudent_1 UNION SELECT id FROM "+
		"UndergraduateStudent_1 UNION SELECT id FROM PostDoc_1 UNION SELECT id "+
		"FROM Professor_1 UNION SELECT id FROM Lecturer_1 UNION SELECT id FROM "+
		"SystemsStaff_1 UNION SELECT id FROM ClericalStaff_1 UNION SELECT id FROM "+
		"VisitingProfessor_1 UNION SELECT id FROM FullProfessor_1 "+
		"UNION SELECT id FROM AssistantProfessor_1 UNION SELECT id FROM Chair_1 "+
		"UNION SELECT id FROM AssociateProfessor_1 UNION SELECT id FROM Dean_1";
		
		// qsnr differs from qs only in leaving out the final SELECT from Dean_1.
		String qsnr = "SELECT id FROM Person_1 UNION SELECT id FROM Employee_1 "+
		"UNION SELECT id FROM Student_1 UNION SELECT id FROM AdministrativeStaff_1 "+
		"UNION SELECT id FROM Director_1 UNION SELECT id FROM Faculty_1 UNION "+
		"SELECT id FROM ResearchAssistant_1 UNION SELECT id FROM TeachingAssistant_1 "+
		"UNION SELECT id FROM graduateStudent_1 UNION SELECT id FROM "+
		"UndergraduateStudent_1 UNION SELECT id FROM PostDoc_1 UNION SELECT id "+
		"FROM Professor_1 UNION SELECT id FROM Lecturer_1 UNION SELECT id FROM "+
		"SystemsStaff_1 UNION SELECT id FROM ClericalStaff_1 UNION SELECT id FROM "+
		"VisitingProfessor_1 UNION SELECT id FROM FullProfessor_1 "+
		"UNION SELECT id FROM AssistantProfessor_1 UNION SELECT id FROM Chair_1 "+
		"UNION SELECT id FROM AssociateProfessor_1 ";
		
		String qs1 = "SELECT id FROM Person_2 UNION SELECT id FROM Student_2_view "+
		"UNION SELECT id FROM Worker_2_view";
		
		String qs2 = "SELECT id FROM Student_2_view";
		
		String qs3 = "SELECT id FROM Student_2_view UNION SELECT id FROM "+
		"graduateStudent_2_view";
		
		String qqq = "SELECT url_index.url, url_index_1.url\n"+
		"FROM Student_1_view, url_index, url_index AS url_index_1, takesCourse_1_view\n"+
		"WHERE url_index.ID = Student_1_view.ID AND url_index_1.ID = takesCourse_1_view.OBJECT AND "+
		"Student_1_view.ID = takesCourse_1_view.SUBJECT;";
		
		String qq2 = "SELECT student_1_view.url, takescourse_test_view.objurl\n"+
		"FROM student_1_view, takescourse_test_view\n"+
		"WHERE student_1_view.id = takescourse_test_view.subject";
		
		String qq3 = "SELECT takesCourse_test_view.suburl, takesCourse_test_view.objurl\n"+
		"FROM takesCourse_test_view\n"+
		"WHERE (((takesCourse_test_view.suburl)=\'http://www.Department14.University0.edu/GraduateStudent1\'))";
		
		String qq4 = "SELECT url_index.url FROM url_index, fullprofessor_1_view, degreefrom_1_view\n"+
		"WHERE fullprofessor_1_view.id = url_index.id AND fullProfessor_1_view.id = degreefrom_1_view.subject;";
		
		try
		{
			// Only executeQuery is timed. Stepping through the rows below falls outside t, so t
			// can be small even when the result is large.
			long t0 = System.currentTimeMillis();
			ResultSet	rs = 
			stmt.executeQuery(
				qq4);
				long t =System.currentTimeMillis()-t0;
				int i = 0;

				// Rows are counted by advancing the cursor until next() returns false, so three
				// successful next() calls give i = 3.
				while(rs.next()){
					i++;
				}
				System.out.println("time: "+t+" number:"+i);
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		try
		{
		 // The statement is closed before the connection that created it.
		 stmt.close();
		 con.close();
		}
		catch(SQLException e)
		{
		 System.out.println("error when close kb");
		}
	}
}
