#!/bin/sh
# Installs Debian's CUPS with its PDF printer (printer-driver-cups-pdf) where missing, starts the
# scheduler on this machine (as root, without systemd) and adds the printer PDF where it is missing,
# so that Java's print services list it: cups-pdf writes each job that it prints as a PDF file into
# its output folder (Out in /etc/cups/cups-pdf.conf: ~/PDF of the user who prints).
# Usage: scripts/cups.sh        (scripts/start.sh runs it)
set -e
if [ ! -x /usr/sbin/cupsd ] || [ ! -e /usr/lib/cups/backend/cups-pdf ] || [ ! -x /usr/bin/lpr ]; then
	apt-get update
	# lpr (cups-bsd): Java's print services spool their PostScript jobs through it
	DEBIAN_FRONTEND=noninteractive apt-get install -y cups printer-driver-cups-pdf cups-bsd
fi
running() {
	lpstat -r 2>/dev/null | grep -q "scheduler is running"
}
if ! running; then
	/usr/sbin/cupsd
	tries=0
	until running; do
		tries=$((tries + 1))
		if [ $tries -gt 30 ]; then
			echo "the CUPS scheduler did not answer" >&2
			exit 1
		fi
		sleep 1
	done
fi
if ! lpstat -p PDF >/dev/null 2>&1; then
	lpadmin -p PDF -E -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_noopt.ppd
fi
