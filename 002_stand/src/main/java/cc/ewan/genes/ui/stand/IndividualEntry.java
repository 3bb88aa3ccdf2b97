/*
 * A Swing form that creates a new individual or edits an existing one held in a model. Given an
 * individual and a model, it observes the model, builds a controller and fills its fields from
 * that individual; with no individual the fields start blank. On Ok the dates are parsed, and then
 * either a new individual built by ModelFactory goes to the controller, or the death date, wills
 * and notes are written back onto the existing one. Model events close the form when its
 * individual is removed and reload the fields when it is altered. dispose unregisters the observer
 * and disposes the controller.
 */
package cc.ewan.genes.ui.stand;

import cc.ewan.genes.model.Individual;
import cc.ewan.genes.model.InvalidGenderException;
import cc.ewan.genes.model.state.Model;
import cc.ewan.genes.model.state.ModelFactory;
import cc.ewan.genes.model.state.event.AlterStateChangeEvent;
import cc.ewan.genes.model.state.event.RemoveStateChangeEvent;
import cc.ewan.genes.model.state.event.StateChangeEvent;
import cc.ewan.genes.ui.stand.control.Controller;
import cc.ewan.genes.utils.DateFormatter;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IndividualEntry extends JFrame implements Observer
{

    /**
     * Creates new form IndividualEntry
     */
    public IndividualEntry()
    {
        initComponents();
    }

    public IndividualEntry( Individual individual, Model model )
    {
        // Delegating to this() builds every component first, so refreshFields below has fields to
        // write into.
        this();
        this.model = model;
        model.addObserver( this );
        controller = new Controller( model );
        this.individual = individual;
        // With a null individual this leaves all fields empty and editable, which is what puts the
        // form in creation mode.
        refreshFields();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        topPanel = new JPanel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        birthDateLabel = new JLabel();
        birthDateField = new JTextField();
        deathDateLabel = new JLabel();
        deathDateField = new JTextField();
        genderLabel = new JLabel();
        genderField = new JTextField();
        willsLabel = new JLabel();
        willsField = new JTextField();
        notesLabel = new JLabel();
        notesField = new JTextField();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing the window ends in the overridden dispose, so the form stops observing the model
        // however it is closed.
        setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
        setTitle( "Enter Individual's Details" );

        // Six rows of two columns give one label and its field per row, filled in the order the
        // components are added below.
        topPanel.setLayout( new GridLayout( 6, 2 ) );

        nameLabel.setText( "Name" );
        topPanel.add( nameLabel );

        topPanel.add( nameField );

        birthDateLabel.setText( "Date of birth" );
        topPanel.add( birthDateLabel );

        topPanel.add( birthDateField );

        deathDateLabel.setText( "Date of death" );
        topPanel.add( deathDateLabel );

        topPanel.add( deathDateField );

        genderLabel.setText( "Gender (M/F)" );
        topPanel.add( genderLabel );

        topPanel.add( genderField );

        willsLabel.setText( "Details of wills/probate" );
        topPanel.add( willsLabel );

        topPanel.add( willsField );

        notesLabel.setText( "General notes" );
        topPanel.add( notesLabel );

        topPanel.add( notesField );

        getContentPane().add( topPanel, BorderLayout.CENTER );

        okButton.setText( "Ok" );
        okButton.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent evt )
            {
                okButtonActionPerformed( evt );
            }
        } );
        buttonPanel.add( okButton );

        cancelButton.setText( "Cancel" );
        cancelButton.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent evt )
            {
                cancelButtonActionPerformed( evt );
            }
        } );
        buttonPanel.add( cancelButton );

        getContentPane().add( buttonPanel, BorderLayout.SOUTH );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void okButtonActionPerformed( ActionEvent evt )
    {
        // Records which date failed, so the ParseException handler can focus the right field: the
        // flag is set only after the birth date has parsed.
        boolean birthDateParsedOk = false;
        try
        {
            Date newBirthDate = DateFormatter.reformat( birthDateField.getText() );
            // A birth date that reformats to null is treated like a parse failure, so an
            // individual cannot be saved without one.
            if ( newBirthDate == null )
                throw new ParseException( null, 0 );
            birthDateParsedOk = true;
            // Unlike the birth date, a null death date is not rejected and is passed on as it is.
            Date newDeathDate = DateFormatter.reformat( deathDateField.getText() );
            if ( individual == null )
            {
                // Gender text the factory rejects raises InvalidGenderException, which skips the
                // rest of this block and returns focus to the gender field.
                Individual newIndividual = new ModelFactory().newIndividual( nameField.getText(),
                        genderField.getText(), newBirthDate );
                newIndividual.setDeathDate( newDeathDate );
                newIndividual.setWills( willsField.getText() );
                newIndividual.setNotes( notesField.getText() );
                controller.addIndividual( newIndividual );
            }
            else
            {
                // Observation stops before the setters run, so this closing form does not react to
                // any change events that follow; dispose removes it again, and removing an
                // observer twice has no effect.
                model.deleteObserver( this );
                // Only these three values are written back because name, birth date and gender are
                // made read-only in edit mode by refreshFields.
                individual.setDeathDate( newDeathDate );
                individual.setWills( willsField.getText() );
                individual.setNotes( notesField.getText() );
            }
            // Reached only on success; either exception leaves the form open for correction.
            dispose();
        }
        catch ( InvalidGenderException gender )
        {
            genderField.requestFocus();
        }
        catch ( ParseException date )
        {
            // If the flag is still false, the failure came from the birth date; otherwise it came
            // from parsing the death date.
            if ( !birthDateParsedOk )
                birthDateField.requestFocus();
            else
                deathDateField.requestFocus();
        }
    }

    private void cancelButtonActionPerformed( ActionEvent evt )
    {
        dispose();
    }

    @Override
    public void dispose()
    {
        // the no-argument form has no model or controller
        if ( model != null )
            model.deleteObserver( this );
        // The controller is disposed along with the frame, since each form creates its own.
        if ( controller != null )
            controller.dispose();
        super.dispose();
    }

    /**
     * @param args
     *            the command line arguments
     */
    public static void main( String args[] )
    {
        // The blank form is built and shown on the event dispatch thread.
        EventQueue.invokeLater( new Runnable()
        {
            @Override
            public void run()
            {
                new IndividualEntry().setVisible( true );
            }
        } );
    }

    @Override
    public void update( Observable o, Object e )
    {
        if ( e instanceof StateChangeEvent )
        {
            StateChangeEvent event = (StateChangeEvent) e;
            // Matches by identity, not equality. The else belongs to the inner if, so removal of
            // this individual closes the form and any alteration reloads its fields.
            if ( event.getElement() == individual )
                if ( event instanceof RemoveStateChangeEvent )
                    dispose();
                else if ( event instanceof AlterStateChangeEvent )
                    refreshFields();
        }
    }

    private void refreshFields()
    {
        if ( individual != null )
        {
            nameField.setText( individual.getName() );
            // Name, birth date and gender are locked once an individual exists, leaving only the
            // fields that okButtonActionPerformed writes back editable.
            nameField.setEditable( false );
            birthDateField.setText( DateFormatter.reformat( individual.getBirthDate() ) );
            birthDateField.setEditable( false );
            deathDateField.setText( DateFormatter.reformat( individual.getDeathDate() ) );
            genderField.setText( individual.getGender() );
            genderField.setEditable( false );
            willsField.setText( individual.getWills() );
            notesField.setText( individual.getNotes() );
        }
    }

    /**
     * Null when the form is creating a new individual; this choice drives both refreshFields and
     * the branch taken on Ok.
     */
    private Individual individual;
    private Model model;
    private Controller controller;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField birthDateField;
    private JLabel birthDateLabel;
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JTextField deathDateField;
    private JLabel deathDateLabel;
    private JTextField genderField;
    private JLabel genderLabel;
    private JTextField nameField;
    private JLabel nameLabel;
    private JTextField notesField;
    private JLabel notesLabel;
    private JButton okButton;
    private JPanel topPanel;
    private JTextField willsField;
    private JLabel willsLabel;
    // End of variables declaration//GEN-END:variables
}
