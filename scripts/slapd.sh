#!/bin/sh
# Installs OpenLDAP's slapd from Debian's packages where it is missing and starts it on this machine
# (as root, without systemd) as the directory of the credential manager "ldap": with the schema
# src/main/resources/database/ngfs.schema, and the base entry. Its address (url, on localhost), base
# DN (o=NAME) and administrator are the parameters of the credential configuration $CONFIG below.
# Usage: scripts/slapd.sh        (the server keeps running in the background)
set -e
cd "$(dirname "$0")/.."
CONFIG=src/main/resources/server/deploy/roi.ear/config/credentialconfig/ldap_credential.xml
SCHEMA=$(pwd)/src/main/resources/database/ngfs.schema
DIR=/var/lib/roi-slapd

parameter() {
	sed -n "s|.*<Name>$1</Name><Value>\(.*\)</Value>.*|\1|p" "$CONFIG"
}
URL=$(parameter url)
BASE_DN=$(parameter baseDN)
ADMIN_DN=$(parameter adminDN)
ADMIN_PASSWORD=$(parameter adminPassWord)

if [ ! -x /usr/sbin/slapd ] || ! command -v ldapsearch >/dev/null 2>&1; then
	apt-get update
	# the package configures no directory of its own: the one started here has its own configuration
	echo "slapd slapd/no_configuration boolean true" | debconf-set-selections
	DEBIAN_FRONTEND=noninteractive apt-get install -y slapd ldap-utils
fi

answers() {
	ldapsearch -x -H "$URL" -s base -b "" namingContexts >/dev/null 2>&1
}

if ! answers; then
	mkdir -p "$DIR/data"
	cat > "$DIR/slapd.conf" <<CONF
include /etc/ldap/schema/core.schema
include /etc/ldap/schema/cosine.schema
include $SCHEMA
pidfile $DIR/slapd.pid
modulepath /usr/lib/ldap
moduleload back_mdb
database mdb
suffix "$BASE_DN"
rootdn "$ADMIN_DN"
rootpw "$ADMIN_PASSWORD"
directory $DIR/data
CONF
	chown -R openldap:openldap "$DIR"
	/usr/sbin/slapd -f "$DIR/slapd.conf" -h "$URL/" -u openldap -g openldap
	tries=0
	until answers; do
		tries=$((tries + 1))
		if [ $tries -gt 30 ]; then
			echo "slapd did not answer at $URL" >&2
			exit 1
		fi
		sleep 1
	done
fi

if ! ldapsearch -x -H "$URL" -D "$ADMIN_DN" -w "$ADMIN_PASSWORD" -s base -b "$BASE_DN" >/dev/null 2>&1; then
	ldapadd -x -H "$URL" -D "$ADMIN_DN" -w "$ADMIN_PASSWORD" >/dev/null <<LDIF
dn: $BASE_DN
objectClass: organization
o: ${BASE_DN#o=}
LDIF
fi
echo "slapd is running at $URL; base $BASE_DN, administrator $ADMIN_DN"
