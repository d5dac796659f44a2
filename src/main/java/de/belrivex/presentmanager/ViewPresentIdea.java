package de.belrivex.presentmanager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import de.belrivex.presentmanager.database.LinkDAO;
import de.belrivex.presentmanager.database.PersonDAO;
import de.belrivex.presentmanager.database.PresentDAO;
import de.belrivex.presentmanager.pmcommon.pojo.Link;
import de.belrivex.presentmanager.pmcommon.pojo.Person;
import de.belrivex.presentmanager.pmcommon.pojo.Present;
import de.belrivex.presentmanager.pmcommon.pojo.PresentIdea;

import java.text.DateFormat;

/**
 * Shows the present idea passed as the "PRESENTIDEA" extra: its present, the recipient and the
 * date it was added.
 */
public class ViewPresentIdea extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_present_idea);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		PresentIdea idea = (PresentIdea) getIntent().getSerializableExtra("PRESENTIDEA");
		PresentDAO pda = new PresentDAO(this);
		pda.open();
		Present present = pda.loadById(idea.getPresentId());
		pda.close();
		LinkDAO linkDAO = new LinkDAO(this);
		linkDAO.open();
		StringBuilder text = new StringBuilder(present.getDescription()).append('\n')
				.append(present.getMinPrice()).append(" - ").append(present.getMaxPrice())
				.append(' ').append(present.getPriceCurrency()).append('\n');
		for (Link l : linkDAO.findListByQuery("presentid = ?", Long.toString(present.getInternalId()))) {
			text.append(l.address).append('\n');
		}
		linkDAO.close();
		PersonDAO personDAO = new PersonDAO(this);
		personDAO.open();
		Person recipient = personDAO.loadById(idea.getRecipient());
		personDAO.close();
		if (recipient != null) {
			text.append(getString(R.string.ideaFor, recipient.getName())).append('\n');
		}
		text.append(getString(R.string.ideaAdded, DateFormat.getDateInstance().format(idea.getAdded())));

		setTitle(present.getName());
		((TextView) findViewById(R.id.details)).setText(text);
	}
}
